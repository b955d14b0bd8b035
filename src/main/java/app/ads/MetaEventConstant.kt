package app.ads

/** Names of the ad events reported through AdMetaUtil. */
object MetaEventConstant {
    const val AD_SHOW = "ad_show"
}

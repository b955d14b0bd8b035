package app.ads

/** Error codes and messages the full-screen ads report to their callbacks. */
object AdConstant {
    /** The request could not be made (no code id). */
    const val LOAD_AD_ERROR_CODE = -2
    const val AD_ERROR_MESSAGE = "广告位为空"
}

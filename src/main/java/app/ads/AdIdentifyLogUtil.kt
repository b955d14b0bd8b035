/*
 * Writes one debug line through the ad logger, under the AdIdentify tag, for each shown ad.
 */
package app.ads

import app.ads2.Logger

/** Logs which ad was shown, for whom and for what content. */
object AdIdentifyLogUtil {
    private const val TAG = "AdIdentify"

    fun logAndroidAdShow(
        adCodeId: String,
        ugcCodeId: String,
        adInfo: FullScreenReqInfo.AdInfo?,
        cybergId: String?,
        categoryId: String?,
        materialGroupId: String?,
    ) {
        // A null id, or a null adInfo, shows up as the word null in the line.
        Logger.log(
            TAG,
            "show codeId=$adCodeId ugcCodeId=$ugcCodeId position=${adInfo?.positionId} " +
                "cybergId=$cybergId categoryId=$categoryId materialGroupId=$materialGroupId"
        )
    }
}

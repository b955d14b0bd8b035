package app.ads

import org.json.JSONObject

/**
 * What a page sends with a full-screen ad request: the ad position it asks for and the content it
 * was shown for; [buildExtData] is the request's media extra.
 */
data class FullScreenReqInfo(
    val adInfo: AdInfo? = null,
    val cybergId: String? = null,
    val categoryId: String? = null,
    val materialGroupId: String? = null,
) {
    /** An ad position: its id and switch, the inventory behind it and how it is drawn (1: native). */
    data class AdInfo(
        val positionId: String = "",
        val switch: Boolean = true,
        val adStyle: Int? = null,
        val inventoryId: String? = null,
        val inventoryType: Int? = null,
    )

    fun buildExtData(): JSONObject = JSONObject().apply {
        put("positionId", adInfo?.positionId.orEmpty())
        put("inventoryId", adInfo?.inventoryId.orEmpty())
        put("cybergId", cybergId.orEmpty())
        put("categoryId", categoryId.orEmpty())
        put("materialGroupId", materialGroupId.orEmpty())
    }
}

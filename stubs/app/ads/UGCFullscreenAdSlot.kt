// Stand-in for the UGC ad SDK's full-screen ad slot (UGCFullscreenAdSlot), which is not served here:
// the request's code id, size in dp, kind, media extra and orientation.
package app.ads

data class UGCFullscreenAdSlot(
    val codeId: String,
    val widthDp: Int,
    val heightDp: Int,
    val isExpress: Boolean,
    val mediaExtra: String,
    val orientation: Int,
)

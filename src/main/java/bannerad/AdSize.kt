/*
 * Fixed banner dimensions plus a custom width and height; BannerAdManager passes width and height
 * as the accepted express-view size.
 */
package bannerad

sealed class AdSize(val width: Int, val height: Int) {

    override fun toString(): String = "${width}x${height}"

    object Banner600x300 : AdSize(600, 300)

    object Banner690x388 : AdSize(690, 388)

    object Banner600x150 : AdSize(600, 150)

    object Banner600x90 : AdSize(600, 90)

    object Banner640x100 : AdSize(640, 100)

    object Banner600x260 : AdSize(600, 260)

    data class CustomAdSize(
        val customWidth: Int,
        val customHeight: Int
    ) : AdSize(customWidth, customHeight) {
        /**
         * Custom sizes print with a CUSTOM prefix instead of the plain WxH form used by the fixed
         * sizes.
         */
        override fun toString(): String = "CUSTOM(w=$customWidth, h=$customHeight)"
    }
}

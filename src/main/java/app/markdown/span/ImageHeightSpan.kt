/*
 * Image span that makes the line as tall as the image, all of it above the baseline, and takes its
 * width from the loaded drawable.
 */
package app.markdown.span

import android.graphics.Paint
import app.markdown4.DensityScale
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import markdown.ThemedDrawableSpan

class ImageHeightSpan(val theme: MarkwonTheme, drawable: AsyncDrawable, val sizeHint: Int, val isBlock: Boolean) :
    ThemedDrawableSpan(theme, drawable, sizeHint, isBlock) {
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        // Without a known image size, the span is dp(16) wide and leaves the line metrics
        // unchanged.
        val scaledHeight = drawable.imageSize?.height?.value?.toInt() ?: return DensityScale.dp(16)
        if (fm != null) {
            fm.ascent = -scaledHeight
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }
        // Until the result arrives, the height also serves as the width.
        return if (drawable.hasResult()) drawable.bounds.width() else scaledHeight
    }
}

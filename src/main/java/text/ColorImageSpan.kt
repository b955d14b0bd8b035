/*
 * An ImageSpan that first fills a rectangle in its mutable color across the full line height, then
 * draws its drawable on top. The drawable's vertical offset follows the span's alignment, so the
 * image sits on a colored background.
 */
package text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.ColorInt

/**
 * 我们通过自定义一个有背景色的图片Span，来获取我们需要设置的背景色。
 */
class ColorImageSpan(
    drawable: Drawable,
    /**
     * 背景色
     */
    @param:ColorInt var color: Int,
    verticalAlignment: Int
) : ImageSpan(drawable, verticalAlignment) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        val drawable = getDrawable()
        // save/restore keeps the translate below from shifting anything drawn later on this
        // canvas.
        canvas.save()
        paint.color = color
        // The rectangle runs from x to x plus the drawable's right bound, and from the line top to
        // the line bottom.
        canvas.drawRect(x, top.toFloat(), x + drawable.bounds.right, bottom.toFloat(), paint)

        // Default bottom alignment: with bottom 40 and drawable bottom 20, transY is 20.
        var transY = bottom - drawable.bounds.bottom
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Baseline alignment lifts the drawable by the font descent, so it rests on the
            // baseline.
            transY -= paint.fontMetricsInt.descent
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centered: with top 0, bottom 40 and drawable height 20, transY is 20 - 10 = 10.
            transY = top + (bottom - top) / 2 - drawable.bounds.height() / 2
        }

        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}

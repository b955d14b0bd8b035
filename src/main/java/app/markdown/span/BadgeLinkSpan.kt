/*
 * Link span that replaces its covered text with a closing quote inside a small rounded badge, and
 * reuses BaseLinkSpan's click handling. getSize reserves the quote's width at the badge text size,
 * plus padding inside the box and a margin outside it. draw paints the box, then centres the quote
 * in it. A link of "@ref_hide" gives zero width and draws nothing.
 */
package app.markdown.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.markdown4.DensityScale
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

class BadgeLinkSpan(
    theme: MarkwonTheme,
    link: String,
    resolver: LinkResolver,
    density: Float,
    textColor: Int,
    backgroundColor: Int,
) : BaseLinkSpan(theme, link, resolver, density, textColor, backgroundColor) {

    companion object {
        const val CLOSING_QUOTE2 = "\u201D"
    }

    val link2 = link
    var closeQuote = CLOSING_QUOTE2
    var tag: Any? = null

    override val horizontalPadding: Int
        get() = padding

    override val textSize: Float
        get() = scaledTextSize
    private val scaledTextSize: Float = DensityScale.dp(8) * density
    private val padding = DensityScale.dp(6)
    private val verticalPadding = DensityScale.dp(3)
    private val horizontalMargin = DensityScale.dp(2)
    private val cornerRadius = DensityScale.dp(8).toFloat()

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // Infix or binds before <, so the OR is negative whenever any one value is: start 2 and
        // end 5 on a 4-char text give text.length - end = -1, and drawing stops.
        if (text == null || text.isEmpty() || start or end or (end - start) or (text.length - end) < 0) return
        this.text = text.subSequence(start, end).toString()

        if (link2 == "@ref_hide") return

        val originalHeight = paint.fontMetrics.bottom - paint.fontMetrics.top

        paint.textSize = textSize
        val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        val strWidth = paint.measureText(closeQuote)
        val boxWidth = strWidth + horizontalPadding * 2
        // The box runs from verticalPadding above the text height over the baseline to
        // verticalPadding below the baseline: textHeight 14, padding 3 and y 100 give top 83 and
        // bottom 103.
        val boxTop = y - textHeight - verticalPadding
        val box = RectF(
            x + horizontalMargin,
            boxTop,
            x + horizontalMargin + boxWidth,
            boxTop + textHeight + verticalPadding * 2
        )
        paint.color = backgroundColor
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint)

        paint.color = textColor
        // The baseline sits textHeight/3.5 below the box centre, so a centre of 93 puts it at 97.
        canvas.drawText(
            closeQuote, x + horizontalMargin + (boxWidth - strWidth) / 2,
            ((box.top + box.bottom) / 2f + textHeight / 3.5).toFloat(),
            paint,
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (link2 == "@ref_hide") return 0
        fm?.let {
            measuredHeight = it.bottom - it.top
        }
        val fontSize = paint.textSize
        paint.textSize = textSize
        val strWidth = paint.measureText(closeQuote)
        // Restoring the caller's text size keeps measuring from changing the surrounding text.
        paint.textSize = fontSize
        return (strWidth + horizontalPadding * 2 + horizontalMargin * 2).toInt()
    }
}

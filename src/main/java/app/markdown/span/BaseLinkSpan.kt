/*
 * Replacement span that draws a filled circle with a closing quote mark in place of the link text,
 * and sends clicks through the given resolver. getSize reserves the circle's diameter plus
 * horizontalPadding on each side and records the line height. draw stores the covered text, which
 * onClick later passes on. Subclasses change the look by overriding textSize, horizontalPadding
 * and diameter. A link of "@ref_hide" takes no width and is not drawn.
 */
package app.markdown.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import android.view.View
import app.markdown4.DensityScale
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

open class BaseLinkSpan constructor(
    val theme: MarkwonTheme,
    @JvmField val link: String,
    val resolver: LinkResolver,
    val density: Float,
    val textColor: Int,
    val backgroundColor: Int,
) : ReplacementSpan(), LinkClickListener {

    companion object {
        const val CLOSING_QUOTE = "\u201D"
    }

    /**
     * Set only in draw, so it stays empty until the span has been drawn once.
     */
    var text = ""

    override fun getLink(): String = link

    var measuredHeight = 0

    open val textSize: Float = DensityScale.dp(24) * density

    open val horizontalPadding: Int = DensityScale.dp(2)

    open val diameter: Int = (DensityScale.dp(16) * density).toInt()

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
        // Returns when start, end, end - start or text.length - end is negative, because the infix
        // or binds before <.
        if (text == null || text.isEmpty() || start or end or (end - start) or (text.length - end) < 0) return
        this.text = text.subSequence(start, end).toString()

        if (link == "@ref_hide") return
        val originalHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        val radiusOffset = diameter / 2

        paint.textSize = textSize
        val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        // Centre of the circle on x: with x 0, padding 4 and diameter 32, textX is 20, and a quote
        // 10 wide starts at 15.
        val textX = x + horizontalPadding + radiusOffset
        val originalWidth = paint.measureText(CLOSING_QUOTE)
        // Scale the baseline offset by the ratio of the quote text height to the line text height
        val textY = top + (y - top) * textHeight / originalHeight + originalHeight / 2f - radiusOffset

        // 背景块
        val oval = RectF(
            x + horizontalPadding,
            textY - radiusOffset - textHeight / 1.9f,
            x + horizontalPadding + diameter,
            textY + radiusOffset - textHeight / 1.9f,
        )
        paint.color = backgroundColor
        canvas.drawOval(oval, paint)

        // 显示文本
        paint.color = textColor
        canvas.drawText(CLOSING_QUOTE, (textX - originalWidth / 2f), textY, paint)
    }


    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        if (link == "@ref_hide") return 0
        fm?.let {
            measuredHeight = it.bottom - it.top
        }
        return diameter + horizontalPadding * 2
    }

    override fun onClick(widget: View) {
        // A LinkClickHandler also receives the covered text and this span; any other resolver gets
        // only the link.
        resolver.let {
            if (it is LinkClickHandler) it.onLinkClick(
                widget,
                this@BaseLinkSpan.link,
                this@BaseLinkSpan.text,
                this
            )
            else it.resolve(widget, link)
        }
    }
}

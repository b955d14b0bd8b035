/*
 * Link span that draws its covered text in its own colour and places the icon right after it,
 * aligned to the top of the line. getSize widens the text by iconSize. Clicks go to a
 * LinkClickHandler with the text and the span, or else to the resolver.
 */
package app.markdown.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.view.View
import app.markdown4.DensityScale
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

class IconLinkSpan constructor(
    val theme: MarkwonTheme,
    @JvmField val link: String,
    val resolver: LinkResolver,
    val density: Float,
    val icon: Drawable?,
) : ReplacementSpan(), LinkClickListener {

    var text = ""

    override fun getLink(): String = link

    var color = Color.parseColor("#554ACF")
    private val iconSize = (DensityScale.dp(10) * density).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        if (start or end or (end - start) or (text.length - end) < 0) return
        this.text = text.subSequence(start, end).toString()

        paint.color = this.color
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // The translate is undone in finally, so later drawing on the canvas is not shifted.
        val saved = canvas.save()
        try {
            canvas.translate(x + paint.measureText(text, start, end), top.toFloat())
            icon?.also {
                // Bounds are set on every draw, which makes the icon an iconSize square whatever
                // its intrinsic size.
                it.setBounds(0, 0, iconSize, iconSize)
            }
            icon?.draw(canvas)
        } finally {
            canvas.restoreToCount(saved)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 41.6 becomes 42.
        return (paint.measureText(text, start, end) + iconSize + 0.5f).toInt()
    }

    override fun onClick(widget: View) {
        resolver.let {
            if (it is LinkClickHandler) it.onLinkClick(widget, link, text, this)
            else it.resolve(widget, link)
        }
    }
}

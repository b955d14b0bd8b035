/*
 * Draws a reference mark as a filled circle in the background colour with the run's own text
 * centred on it in the text colour, sized from the base span's diameter and padding. Marks linked
 * to "@ref_hide" draw nothing.
 */
package app.markdown.span

import android.graphics.Canvas
import android.graphics.Paint
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

/**
 * A reference mark shown as its own text (the reference's number) in a small round badge;
 * "@ref_hide" marks (collapsed repeats) take no room.
 */
class RefIndexLinkSpan(
    theme: MarkwonTheme,
    link: String,
    resolver: LinkResolver,
    density: Float,
    textColor: Int,
    backgroundColor: Int,
) : BaseLinkSpan(theme, link, resolver, density, textColor, backgroundColor) {

    /**
     * The number fills 60% of the badge, so a diameter of 20 px gives 12 px text.
     */
    override val textSize: Float
        get() = diameter * 0.6f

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
        // The OR of the four ints is negative when any one of them is, so one test drops a
        // reversed or out-of-range run; start 3 and end 2 give end - start = -1 and return.
        if (text == null || text.isEmpty() || start or end or (end - start) or (text.length - end) < 0) return
        // Stored before the hide check, so hidden marks keep their text too.
        this.text = text.subSequence(start, end).toString()
        if (link == "@ref_hide") return

        val radius = diameter / 2f
        val centerX = x + horizontalPadding + radius
        // The circle's bottom rests on the baseline y.
        val centerY = y - radius
        paint.color = backgroundColor
        canvas.drawCircle(centerX, centerY, radius, paint)

        paint.textSize = textSize
        paint.color = textColor
        val textWidth = paint.measureText(this.text)
        val metrics = paint.fontMetrics
        // Ascent is negative, so this centres the glyph box on the circle; ascent -10 and descent
        // 3 put the baseline 3.5 px below centerY.
        canvas.drawText(this.text, centerX - textWidth / 2f, centerY - (metrics.ascent + metrics.descent) / 2f, paint)
    }
}

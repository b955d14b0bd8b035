/*
 * Pins the height of each covered line to exactly ascentOffset pixels above the baseline and zero
 * below it, replacing the font's own metrics.
 */
package app.markdown.span

import android.graphics.Paint
import android.text.style.LineHeightSpan

class AscentOffsetSpan(val ascentOffset: Int) : LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt,
    ) {
        fm.ascent = -ascentOffset
        fm.descent = 0
        fm.top = fm.ascent
        fm.bottom = 0
    }
}

/*
 * Fakes italics by skewing glyphs and clearing fake bold, and dims drawn text; measuring applies
 * the same skew so widths match drawing.
 */
package app.markdown2

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FakeItalicSpan : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.textSkewX = skewX
        tp.isFakeBoldText = false
        // alpha is the Double 153.0 (0.6 × 255), so toInt() gives 153.
        tp.alpha = alpha.toInt()

    }

    override fun updateMeasureState(p: TextPaint) {
        p.textSkewX = skewX
        p.isFakeBoldText = false
    }

    /**
     * 通过水平倾斜文字模拟斜体，并降低绘制时的透明度
     */
    companion object FakeItalicSpanCompanion{
        const val skewX = -0.25f
        const val alpha = 0.6*255
    }
}

/*
 * A text view for chat answers that paints underlines under certain link spans before drawing its
 * text. The init block builds two paints from the same color resource, a solid one and a dashed
 * one, and hands them to a LinkUnderlineRenderer. It then applies a fixed text color, size and
 * line spacing. onDraw shifts the canvas by the total padding so the renderer can work in layout
 * coordinates. The normal text drawing then runs on top.
 */
package com.ixvatia.markdown.view.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.markdown4.DensityScale
import com.ixvatia.chat.R

class ChatAnswerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    val decorator: LinkUnderlineRenderer
    init {
        val baseColor = ContextCompat.getColor(context, R.color.md_answer_making_link_color)
        val underlinePaint = Paint().apply {
            color = baseColor
            style = Paint.Style.FILL
            strokeWidth = context.resources.getDimension(R.dimen.under_line_h)
        }
        val dottedLinePaint = Paint().apply {
            color = baseColor
            style = Paint.Style.STROKE
            val intervals = floatArrayOf(
                context.resources.getDimension(R.dimen.dotted_line_w),
                context.resources.getDimension(R.dimen.dotted_line_gap_w)
            )
            pathEffect = DashPathEffect(intervals, 0f)
            strokeWidth = context.resources.getDimension(R.dimen.dotted_line_h)
        }
        decorator = LinkUnderlineRenderer(
            underlinePaint, dottedLinePaint
        )
        // Disable system text selection highlighting.
        highlightColor = Color.TRANSPARENT

        // Set default text style.
        setTextColor(ContextCompat.getColor(context, R.color.md_answer_text_color))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        // Each line's spacing becomes its height times 1 plus LINE_SPACING_ADD;
        // getLineBottomWithoutSpacing subtracts that extra on every line except the last, so
        // underlines sit right under the text.
        setLineSpacing(LINE_SPACING_ADD.toFloat(), LINE_SPACING_MULTIPLIER)
    }

    override fun onDraw(canvas: Canvas) {
        // Layout is null before the first measure, and non-Spanned text carries no spans, so
        // underlines are skipped in both cases.
        if (text is Spanned && layout != null) {
            val offsetX = totalPaddingLeft.toFloat()
            val offsetY = totalPaddingTop.toFloat()

            // Restoring to the saved count in finally keeps the translation out of super.onDraw
            // even if the renderer throws.
            val save = canvas.save()
            canvas.translate(offsetX, offsetY)
            try {
                decorator.drawUnderlines(canvas, text as Spanned, layout)
            } finally {
                canvas.restoreToCount(save)
            }
        }
        // The text is drawn after the underlines, so it appears above them.
        super.onDraw(canvas)
        layout
    }

    companion object {
        const val TEXT_SIZE_SP: Float = 16f

        const val LARGE_TEXT_SIZE: Float = 18f

        const val LINE_SPACING_MULTIPLIER: Float = 1f // Line spacing multiplier

        val LINE_SPACING_ADD: Int = DensityScale.toPx(7) // Line spacing

        /** The spacing every line adds below itself, which paragraph gaps leave out. */
        @JvmStatic
        fun getIndentOffset(): Int = LINE_SPACING_ADD

        const val OVERLAY_COLOR: String = "#E0000000"
    }
}

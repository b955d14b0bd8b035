/*
 * Draws inline markdown images: each draw sizes the async drawable from the text's canvas width,
 * then paints either the loaded image shifted into place or the placeholder text. Subclasses tune
 * layout through two open hooks, diffWithKnownDimensions trimming the width handed to the drawable
 * and getCanvasTranslateY choosing the vertical offset from the alignment.
 */
package markdown

import android.graphics.Canvas
import android.graphics.Paint
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.utils.SpanUtils

/**
 * Span that sizes its [AsyncDrawable] to the canvas width and draws it with the given alignment,
 * or draws the replacement text while the drawable has no result.
 */
open class ThemedDrawableSpan(
    private val markwonTheme: MarkwonTheme,
    drawable: AsyncDrawable,
    private val alignment: Int,
    private val replacementTextIsLink: Boolean,
) : AsyncDrawableSpan(markwonTheme, drawable, alignment, replacementTextIsLink) {
    // Width taken off the canvas width before sizing the drawable; none by default.
    open fun diffWithKnownDimensions(offset: Int): Int {
        return 0
    }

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
        // Any failure while sizing is swallowed so drawing still goes on; x is passed so a
        // subclass can trim the width by horizontal position.
        runCatching {
            drawable.initWithKnownDimensions(
                SpanUtils.width(canvas, text) - diffWithKnownDimensions(x.toInt()),
                paint.textSize
            )
        }

        val drawable: AsyncDrawable = drawable

        if (drawable.hasResult()) {
            // we have a result, draw it
            val save = canvas.save()
            // The shift sits inside save/restore so it never leaks into later drawing on this
            // canvas, even if the drawable throws.
            try {
                canvas.translate(
                    x, getCanvasTranslateY(
                        text, start, end, x, top, y, bottom, paint, drawable
                    ) .toFloat()
                )
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        } else {
            val yPos = y.toFloat()
            // The placeholder text is drawn at baseline y, styled as a link only when the span was
            // built that way.
            if (replacementTextIsLink) {
                markwonTheme.applyLinkStyle(paint)
            }
            canvas.drawText(text, start, end, x, yPos, paint)
        }
    }

    open fun getCanvasTranslateY(
        sequence: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
        drawable: AsyncDrawable,
    ): Int {
        // Puts the drawable's bottom on the line bottom, e.g. line bottom 100 and bounds bottom 40
        // give 60.
        var translateY = bottom - drawable.bounds.bottom

        val alignment = alignment

        if (AsyncDrawableSpan.ALIGN_CENTER == alignment) {
            // Centres it: with top 0, bottom 100 and height 40, 60 becomes 60 - 30 = 30.
            translateY -= (bottom - top - drawable.bounds.height()) / 2
        } else if (AsyncDrawableSpan.ALIGN_BASELINE == alignment) {
            // Lifts the image by the font descent so its bottom sits on the text baseline.
            translateY -= paint.fontMetricsInt.descent
        }
        return translateY
    }
}

/*
 * Draws underlines beneath YUnderlineLinkSpan ranges in a laid-out Spanned. Links passing
 * isBaikeLink get the solid paint, those passing isMarkingLink get the dotted paint, and all
 * others get no underline. For each span it maps the offsets to lines and x positions and widens
 * them by horizontalInset. The result goes to a single-line or multi-line drawer, each created
 * lazily and then reused. Callers must already have translated the canvas into layout coordinates.
 */
package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import app.markdown.render.SpecialSyntax
import com.ixvatia.markdown.span.YUnderlineLinkSpan

class LinkUnderlineRenderer(
    private val underlinePaint: Paint,
    private val dottedLinePaint: Paint,
    private val horizontalInset: Int = 0,
    private val verticalOffset: Int = 0
) {
    private val singleLineDrawer by lazy { SingleLineUnderlineDrawer(horizontalInset, verticalOffset) }
    private val multiLineDrawer by lazy { MultiLineUnderlineDrawer(horizontalInset, verticalOffset) }

    fun drawUnderlines(canvas: Canvas, text: Spanned, layout: Layout) {

        val allSpans = text.getSpans(
            0, text.length, YUnderlineLinkSpan::class.java
        )
        for (span in allSpans) {
            val paint = when {
                SpecialSyntax.isBaikeLink(span.link) -> underlinePaint
                SpecialSyntax.isMarkingLink(span.link) -> dottedLinePaint
                else -> continue // Skip other links
            }
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            val startLine = layout.getLineForOffset(spanStart)
            val endLine = layout.getLineForOffset(spanEnd)
            //根据段落RTL状态调整X坐标
            val startX = (layout.getPrimaryHorizontal(spanStart) + layout.getParagraphDirection(startLine) * -1 * horizontalInset).toInt()
            val endX = (layout.getPrimaryHorizontal(spanEnd) + layout.getParagraphDirection(endLine) * 1 * horizontalInset).toInt()
            val startOffset = layout.getLineStart(startLine);
            // Offset is the x of the first character on the start line. It is forced to 0 when the
            // next character sits further left, and left unchanged if startOffset + 1 throws.
            var offset = layout.getPrimaryHorizontal(startOffset)
            try {
                if (offset > layout.getPrimaryHorizontal(startOffset + 1)) { // Drop the offset when the line runs right to left
                    offset = 0f
                }
            } catch (e: Exception) {
                // Ignored; the offset stays as it is.
            }
            if (startLine == endLine) {
                singleLineDrawer.draw(
                    paint,
                    canvas,
                    layout,
                    startLine,
                    endLine,
                    startX,
                    endX,
                    offset
                )
            } else {
                multiLineDrawer.draw(
                    paint,
                    canvas,
                    layout,
                    startLine,
                    endLine,
                    startX,
                    endX,
                    offset
                )
            }
        }
    }

}

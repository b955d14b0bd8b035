package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import kotlin.math.max
import kotlin.math.min

/** Handles the rendering of multi-line underline spans. */
internal class MultiLineUnderlineDrawer(horizontalInset: Int, verticalOffset: Int) : UnderlineDrawer(horizontalInset, verticalOffset) {

    /**
     * Draws one segment per line: on the first line from startX to the trailing edge, full width
     * on middle lines, and up to endX on the last line. offset shifts the left x of the middle and
     * last segments.
     */
    override fun draw(
        paint: Paint,
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startX: Int,
        endX: Int,
        offset: Float
    ) {
        // All lines use the start line's paragraph direction; -1 means right to left.
        val direction = layout.getParagraphDirection(startLine)

        // 1. Draw the first line
        val isRtl = direction == -1
        // The first line runs to its trailing edge: the left edge for RTL, the right edge
        // otherwise. The inset pushes that edge outward.
        val firstLineBoundary = if (isRtl) layout.getLineLeft(startLine) - getHorizontalInset() else layout.getLineRight(startLine) + getHorizontalInset()

        drawStartSegment(
            paint,
            canvas,
            startX,
            getTopWithOffset(layout, startLine),
            firstLineBoundary.toInt(),
            getBottomWithOffset(layout, startLine)
        )

        // 2. Draw middle lines (if any)
        for (line in startLine + 1 until endLine) {
            // This loop runs only when the span covers three or more lines.
            drawMiddleSegment(
                paint,
                canvas,
                // From the line's left edge to its right edge, apply X offset (styling offset)
                layout.getLineLeft(line).toInt() - getHorizontalInset() + offset.toInt(),
                getTopWithOffset(layout, line),
                layout.getLineRight(line).toInt() + getHorizontalInset(),
                getBottomWithOffset(layout, line)
            )
        }

        // 3. Draw the last line
        val lastLineBoundary = if (isRtl) layout.getLineRight(endLine) + getHorizontalInset() else layout.getLineLeft(endLine) - getHorizontalInset()
        // Apply X offset (styling offset)
        drawEndSegment(
            paint,
            canvas,
            lastLineBoundary.toInt() + offset.toInt(),
            getTopWithOffset(layout, endLine),
            endX,
            getBottomWithOffset(layout, endLine)
        )
    }


    /**
     * Draws the final segment of a multi-line underline.
     *
     * @param startX Left X coordinate or original start of the last line.
     * @param endX   Right X coordinate of the last line.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun drawEndSegment(paint: Paint, canvas: Canvas, startX: Int, topY: Int, endX: Int, bottomY: Int) {
        // Ordering the ends lets the segment draw the same in either text direction. For example,
        // startX 300 and endX 40 draw from 40 to 300.
        val left = min(startX, endX).toFloat()
        val right = max(startX, endX).toFloat()

        // from left to right edge on the bottom
        canvas.drawLine(left, bottomY.toFloat(), right, bottomY.toFloat(), paint)
    }

    /** Draws a middle segment (full width from the line's left edge to its right edge). */
    @Suppress("UNUSED_PARAMETER")
    private fun drawMiddleSegment(paint: Paint, canvas: Canvas, startX: Int, topY: Int, endX: Int, bottomY: Int) {
        // The line sits at the trimmed bottom of the line plus verticalOffset.
        canvas.drawLine(startX.toFloat(), bottomY.toFloat(), endX.toFloat(), bottomY.toFloat(), paint)
    }

    /**
     * Draws the first segment from [startX] to the line's edge.
     * The edge is provided by [endX], derived from the paragraph direction.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun drawStartSegment(paint: Paint, canvas: Canvas, startX: Int, topY: Int, endX: Int, bottomY: Int) {
        // The ends are ordered because in RTL text startX lies to the right of the trailing edge.
        val startLeft = min(startX, endX).toFloat()
        val startRight = max(startX, endX).toFloat()

        canvas.drawLine(startLeft, bottomY.toFloat(), startRight, bottomY.toFloat(), paint)
    }

}

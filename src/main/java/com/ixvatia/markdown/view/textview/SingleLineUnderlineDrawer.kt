package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import kotlin.math.max
import kotlin.math.min

/** Handles the rendering of single-line underline spans. */
internal class SingleLineUnderlineDrawer(horizontalInset: Int, verticalOffset: Int) : UnderlineDrawer(horizontalInset, verticalOffset) {

    /**
     * Draws a complete underline for a single-line span.
     */
    override fun draw(
        paint: Paint,
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        @Suppress("UNUSED_PARAMETER") endLine: Int, // Not needed for single line logic but kept for interface consistency
        startX: Int,
        endX: Int,
        @Suppress("UNUSED_PARAMETER") offset: Float // Not needed for single line logic but kept for interface consistency
    ) {
        getTopWithOffset(layout, startLine)
        // The underline sits at the trimmed line bottom plus verticalOffset.
        val bottomY = getBottomWithOffset(layout, startLine)
        // In RTL text startX can lie right of endX. For example, 120 and 30 draw from 30 to 120.
        val left = min(startX, endX)
        val right = max(startX, endX)
        // from left to right edge on the bottom
        canvas.drawLine(left.toFloat(), bottomY.toFloat(), right.toFloat(), bottomY.toFloat(), paint)
    }
}

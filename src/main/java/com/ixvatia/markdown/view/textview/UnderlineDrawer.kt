/*
 * A base class for underline drawers: subclasses receive a line range and x bounds and draw with
 * these helpers. The bottom helper takes a line's bottom without added spacing or last-line
 * padding and pushes it down by verticalOffset. The top helper pulls the line top up by the same
 * amount.
 */
package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

internal abstract class UnderlineDrawer(
    private val horizontalInset: Int,
    private val verticalOffset: Int) {


    abstract fun draw(
        paint: Paint,
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startX: Int,
        endX: Int,
        offset: Float
    )

    protected fun getBottomWithOffset(layout: Layout, line: Int): Int {
        return layout.getLineBottomTrimmed(line) + verticalOffset
    }

    protected fun getTopWithOffset(layout: Layout, line: Int): Int {
        return layout.getLineTopWithPadding(line) - verticalOffset
    }



    protected fun getHorizontalInset(): Int {
        return horizontalInset
    }

    protected fun getVerticalOffset(): Int {
        return verticalOffset
    }
}

package com.ixvatia.chat.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan

/**
 * Paints [color] behind the text of each line the span covers, from the span's first to its last
 * character on that line.
 */
class CustomLineBackgroundSpan(private val color: Int) : LineBackgroundSpan {

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int
    ) {
        val previous = paint.color
        paint.color = color
        canvas.drawRect(left.toFloat(), top.toFloat(), left + paint.measureText(text, start, end), bottom.toFloat(), paint)
        paint.color = previous
    }
}

package com.ixvatia.chat.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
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
        val spanStart = (text as? Spanned)?.getSpanStart(this) ?: -1
        val spanEnd = (text as? Spanned)?.getSpanEnd(this) ?: -1
        val from = if (spanStart >= 0 && spanEnd >= 0) minOf(maxOf(start, spanStart), end) else start
        val to = if (spanStart >= 0 && spanEnd >= 0) maxOf(minOf(end, spanEnd), from) else end
        val x = left + paint.measureText(text, start, from)
        canvas.drawRect(x, top.toFloat(), x + paint.measureText(text, from, to), bottom.toFloat(), paint)
        paint.color = previous
    }
}

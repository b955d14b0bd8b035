/*
 * Shifts the drawing of a text view so that its start drawable, the drawable padding and the text
 * sit centred as one group.
 */
package com.ixvatia.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView whose left drawable and text are centred together (a login button's icon and label).
 */
class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val left = compoundDrawablesRelative[0] ?: compoundDrawables[0]
        if (left != null) {
            // The whole text is measured as one line. Example: width 300, text 100, padding 8 and
            // icon 24 give content 132, so with paddingLeft 10 the canvas moves (300-132)/2-10 =
            // 74 pixels right.
            val textWidth = paint.measureText(text.toString())
            val contentWidth = textWidth + compoundDrawablePadding + left.intrinsicWidth
            canvas.save()
            canvas.translate((width - contentWidth) / 2f - paddingLeft, 0f)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}

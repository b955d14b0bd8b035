package app.markdown4

import android.graphics.Paint
import android.graphics.Rect

/**
 * Gives the drawing objects a markdown span keeps for its lifetime: a fresh rect and an
 * anti-aliased paint for each span.
 */
object SpanPool {
    @JvmStatic
    fun obtainRect(): Rect = Rect()

    @JvmStatic
    fun obtainPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)
}

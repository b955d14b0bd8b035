package app.util2

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import java.util.WeakHashMap

/**
 * A parent's touch delegate for several children at once: each child in [viewRects] receives the
 * touches that land in its widened rect (in the parent's coordinates).
 */
class ExpandedTouchDelegate(view: View) : TouchDelegate(Rect(), view) {

    private val rects = WeakHashMap<View, Rect>()

    private var target: View? = null

    fun viewRects(): MutableMap<View, Rect> = rects

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> target = rects.entries.firstOrNull { (view, rect) ->
                view.isShown && view.isEnabled && rect.contains(x, y)
            }?.key
        }
        val view = target ?: return false
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            target = null
        }
        // The child sees the touch at its centre, as TouchDelegate does.
        event.setLocation(view.width / 2f, view.height / 2f)
        return view.dispatchTouchEvent(event)
    }
}

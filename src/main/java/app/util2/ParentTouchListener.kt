/*
 * Forwards each touch event unchanged to the target view's onTouchEvent and returns its result.
 */
package app.util2

import android.view.MotionEvent
import android.view.View

class ParentTouchListener(
    private val target: View
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return target.onTouchEvent(event)
    }
}

/*
 * Gesture callback that runs the given function on the stored RecyclerView when a single tap
 * lifts, and reports that tap as consumed.
 */
package app.util2

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SingleTapListener(
    private val function: (View) -> Unit,
    private val view: RecyclerView
) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        function.invoke(view)
        return true
    }
}

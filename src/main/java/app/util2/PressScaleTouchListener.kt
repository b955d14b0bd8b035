/*
 * Shrinks a target view to a fixed scale when a touch starts and, if enabled, animates it back to
 * 1.0 on release or cancel, with both animations using the same duration. Every event is still
 * passed to the touch view's own onTouchEvent, so its click handling keeps working and its result
 * is what this listener returns.
 */
package app.util2

import android.view.MotionEvent
import android.view.View

class PressScaleTouchListener(
    val targetView: View ,     // 需要动画的目标视图
    val pressScale: Float  ,
    val duration: Long  ,
    val restoreOnRelease: Boolean  ,  // 是否在 ACTION_UP/ACTION_CANCEL 时恢复原尺寸
    val touchView: View
):  View.OnTouchListener{
        override  fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        targetView.animate()
                            .scaleX(pressScale)
                            .scaleY(pressScale)
                            .setDuration(duration)
                            .start()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // When false the target stays shrunk after the finger lifts, until other
                        // code resets its scale.
                        if (restoreOnRelease) {
                            targetView.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(duration)
                                .start()
                        }
                    }
                }

            // 事件交给 touchView 自身处理
            return touchView.onTouchEvent(event)
        }

}

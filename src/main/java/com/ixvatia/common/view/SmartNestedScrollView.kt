/*
 * Blocks touches from reaching child views while the content is scrolling. Every scroll change
 * sets isScrolling and reposts a reset 500 ms ahead, so the flag clears only after 500 ms with no
 * scroll changes; while it is set, onInterceptTouchEvent takes every event for the scroll view
 * itself.
 */
package com.ixvatia.common.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class SmartNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var isScrolling = false
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 500L

    private val resetTask = Runnable { isScrolling = false }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 滚动过程中拦截
        return if (isScrolling) {
            true
        } else {
            // When idle, NestedScrollView decides as usual.
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // 标记滚动状态
        isScrolling = true

        // 取消之前的延时任务
        handler.removeCallbacks(resetTask)

        // 500ms 后无滚动事件，视为静止
        handler.postDelayed(resetTask, delayMillis)
    }
}

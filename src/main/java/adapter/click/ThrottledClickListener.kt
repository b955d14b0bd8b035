package adapter.click

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Base abstract implementation to separate view click logic from throttling logic.
 */
abstract class ThrottledClickListener<T : Any>(
    private val intervalMillis: Long
) : BaseQuickAdapter.OnItemChildClickListener<T>, BaseQuickAdapter.OnItemClickListener<T> {
    
    /**
     * Shared by onItemClick and onClick, so either path restarts the window for both; starting at zero lets the
     * first click pass.
     */
    private var lastClickTime: Long = 0L

    /**
     * Interval 500, last accepted click at 1000: a click at 1300 is dropped, and one at 1500 runs.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val timeElapsed = currentTime - lastClickTime
        
        // Handle clock drift gracefully: if currentTime is in the past relative to lastClickTime (timeElapsed < 0),
        // we allow the click to proceed.
        if (timeElapsed >= intervalMillis || timeElapsed < 0L) {
            // Only accepted clicks move the window, so repeated taps cannot keep it shut.
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val timeElapsed = currentTime - lastClickTime

        // Handle clock drift gracefully: if currentTime is in the past relative to lastClickTime (timeElapsed < 0),
        // we allow the click to proceed.
        if (timeElapsed >= intervalMillis || timeElapsed < 0L) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    abstract fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)
}

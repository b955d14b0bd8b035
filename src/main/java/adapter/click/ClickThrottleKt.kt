package adapter.click

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Registers a throttled child click listener for the view with the given id.
 */
fun <T, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledChildClick(
    @IdRes id: Int,
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.c_2<T>
): BaseQuickAdapter<T, VH> {
    // A fresh listener per call gives each registered id its own throttle window; the result is
    // whatever n returns.
    return n(id, object : ThrottledClickListener<T>(intervalMillis) {
        override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
            block.a(adapter, view, position)
        }
    })
}

/**
 * Registers a throttled item click listener.
 */
fun <T, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledItemClick(
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.e<T>
): BaseQuickAdapter<T, VH> {
    // Same throttling on the item path, through b; the interval defaults to 500 ms.
    return q0(object : ThrottledClickListener<T>(intervalMillis) {
        override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
            block.b(adapter, view, position)
        }
    })
}

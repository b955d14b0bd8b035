package adapter.click

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Registers a throttled child click listener for the view with the given id.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledChildClick(
    @IdRes id: Int,
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.OnItemChildClickListener<T>
): BaseQuickAdapter<T, VH> {
    // A fresh listener per call gives each registered id its own throttle window; the result is
    // whatever addOnItemChildClickListener returns.
    return addOnItemChildClickListener(id, object : ThrottledClickListener<T>(intervalMillis) {
        override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
            block.onItemClick(adapter, view, position)
        }
    })
}

/**
 * Registers a throttled item click listener.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledItemClick(
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.OnItemClickListener<T>
): BaseQuickAdapter<T, VH> {
    // Same throttling on the item path, through onClick; the interval defaults to 500 ms.
    return setOnItemClickListener(object : ThrottledClickListener<T>(intervalMillis) {
        override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
            block.onClick(adapter, view, position)
        }
    })
}

package app.util2

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 获取StaggeredGridLayoutManager第一个完全可见的项位置
 */
fun StaggeredGridLayoutManager.getFirstCompletelyVisiblePosition(): Int {
    val positions = IntArray(spanCount)
    findFirstCompletelyVisibleItemPositions(positions)
    // The array holds one entry per span, and the smallest is the first. A span with no fully
    // visible item reports NO_POSITION (-1), so such spans are skipped.
    return positions.filter { it != RecyclerView.NO_POSITION }.minOrNull() ?: RecyclerView.NO_POSITION
}

/**
 * 获取StaggeredGridLayoutManager最后一个完全可见的项位置
 */
fun StaggeredGridLayoutManager.getLastCompletelyVisiblePosition(): Int {
    val positions = IntArray(spanCount)
    findLastCompletelyVisibleItemPositions(positions)
    // The largest per-span position is the last fully visible item.
    return positions.maxOrNull() ?: RecyclerView.NO_POSITION
}

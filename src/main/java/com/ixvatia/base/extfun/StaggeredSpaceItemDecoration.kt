package com.ixvatia.base.extfun

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of a staggered grid: [horizontalSpace] pixels between columns (half on each side of an
 * item) and [verticalSpace] pixels below each item.
 */
class StaggeredSpaceItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontalSpace / 2
        outRect.right = horizontalSpace - horizontalSpace / 2
        outRect.bottom = verticalSpace
    }
}

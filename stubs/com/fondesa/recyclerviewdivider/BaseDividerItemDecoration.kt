// Stand-in for recycler-view-divider's BaseDividerItemDecoration (com.fondesa.recyclerviewdivider): the
// item decoration that leaves room for the dividers of a linear or grid list and draws them (unless they
// are spaces). Shortened member the app calls: b(recyclerView) = addTo.
package com.fondesa.recyclerviewdivider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Each item here fills exactly one span: line and cell come straight from the adapter position.
 * The library instead follows a GridLayoutManager's span size lookup.
 */
open class BaseDividerItemDecoration internal constructor(internal val config: DividerBuilder) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { style = Paint.Style.FILL }

    fun addTo(recyclerView: RecyclerView) {
        removeFrom(recyclerView)
        recyclerView.addItemDecoration(this)
    }

    fun b(recyclerView: RecyclerView) = addTo(recyclerView)

    /** A copy of this decoration whose dividers are [sizePx] thick. */
    fun resized(sizePx: Int): BaseDividerItemDecoration =
        BaseDividerItemDecoration(config.copy().size(sizePx))

    fun removeFrom(recyclerView: RecyclerView) {
        recyclerView.removeItemDecoration(this)
    }

    private fun grid(parent: RecyclerView, state: RecyclerView.State): Grid {
        val lm = parent.layoutManager
        val spans = when (lm) {
            is GridLayoutManager -> lm.spanCount
            is StaggeredGridLayoutManager -> lm.spanCount
            else -> 1
        }
        val vertical = when (lm) {
            is LinearLayoutManager -> lm.orientation == RecyclerView.VERTICAL
            is StaggeredGridLayoutManager -> lm.orientation == RecyclerView.VERTICAL
            else -> true
        }
        return Grid(spans, if (vertical) Orientation.VERTICAL else Orientation.HORIZONTAL, state.itemCount)
    }

    /** The divider line before the item at [line] (main axis), or at its side when [side]. */
    private fun divider(grid: Grid, line: Int, cross: Int, side: Boolean): Divider {
        val lines = (grid.itemCount + grid.spanCount - 1) / grid.spanCount
        val vertical = grid.orientation == Orientation.VERTICAL
        val orientation = if (side == vertical) Orientation.VERTICAL else Orientation.HORIZONTAL
        return Divider(
            originX = if (vertical) cross else line,
            originY = if (vertical) line else cross,
            orientation = orientation,
            isFirstDivider = !side && line == 0,
            isLastDivider = !side && line == lines,
            isSideDivider = side,
        )
    }

    private fun size(grid: Grid, divider: Divider): Int {
        val visible = config.visibilityProvider?.invoke(grid, divider) ?: true
        if (!visible) return 0
        // In this stub, the size provider always gets a null drawable. The library passes it the
        // divider's drawable.
        return config.sizeProvider?.invoke(grid, divider, null) ?: config.sizePx
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val grid = grid(parent, state)
        val span = grid.spanCount
        val line = position / span
        val cross = position % span
        val lines = (grid.itemCount + span - 1) / span
        val before = if (line == 0 && !config.showFirst) 0 else size(grid, divider(grid, line, cross, false))
        val after = if (line == lines - 1) {
            if (config.showLast) size(grid, divider(grid, lines, cross, false)) else 0
        } else 0
        // Between lines, each item carries the divider before it.
        val sideSize = size(grid, divider(grid, line, cross, true))
        val start: Int
        val end: Int
        if (config.showSide) {
            start = sideSize - cross * sideSize / span
            end = (cross + 1) * sideSize / span
        } else {
            start = cross * sideSize / span
            end = sideSize - (cross + 1) * sideSize / span
        }
        if (grid.orientation == Orientation.VERTICAL) {
            outRect.set(if (span > 1 || config.showSide) start else 0, before,
                if (span > 1 || config.showSide) end else 0, after)
        } else {
            outRect.set(before, if (span > 1 || config.showSide) start else 0,
                after, if (span > 1 || config.showSide) end else 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (config.asSpace) return
        paint.color = config.color
        val grid = grid(parent, state)
        val vertical = grid.orientation == Orientation.VERTICAL
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val line = position / grid.spanCount
            val cross = position % grid.spanCount
            // Only the divider before each item is painted, as a plain colour. The last divider
            // and the side dividers take room in getItemOffsets but are never drawn here. The
            // library draws every visible divider from its drawable.
            val before = if (line == 0 && !config.showFirst) 0 else size(grid, divider(grid, line, cross, false))
            if (before <= 0) continue
            val tx = child.translationX.toInt()
            val ty = child.translationY.toInt()
            if (vertical) {
                val top = bounds.top + ty
                canvas.drawRect(
                    (bounds.left + tx + config.insetStart).toFloat(), top.toFloat(),
                    (bounds.right + tx - config.insetEnd).toFloat(), (top + before).toFloat(), paint
                )
            } else {
                val left = bounds.left + tx
                canvas.drawRect(
                    left.toFloat(), (bounds.top + ty + config.insetStart).toFloat(),
                    (left + before).toFloat(), (bounds.bottom + ty - config.insetEnd).toFloat(), paint
                )
            }
        }
    }
}

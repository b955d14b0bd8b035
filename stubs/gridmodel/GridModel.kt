// Stand-in for recycler-view-divider's grid model under the package name gridmodel that the app's
// griddivider/ classes import: a grid of cells in lines of spanCount spans, its cells, the sides of a
// cell, and its divider lines.
package gridmodel

enum class Orientation {
    VERTICAL, HORIZONTAL;

    fun isVertical(): Boolean = this == VERTICAL
    fun isHorizontal(): Boolean = this == HORIZONTAL
}

enum class DividerSide { TOP, BOTTOM, START, END }

class GridLayout(private val orientation: Orientation, private val spanCount: Int, val lineCount: Int) {
    fun orientation(): Orientation = orientation
    fun spanCount(): Int = spanCount
}

/** The grid as the cell-aware size reads it. */
typealias CellGrid = GridLayout

class GridCell(val lineIndex: Int, private val spanIndex: Int, val spanSize: Int = 1) {
    fun spanIndex(): Int = spanIndex
}

/**
 * A divider line of the grid: a vertical line ([isVertical]) between columns, or a horizontal one
 * between rows, at [index] 0 before the first and [lastIndex] after the last.
 */
class Divider(private val index: Int, private val isVertical: Boolean, private val lastIndex: Int) {
    fun index(): Int = index
    fun isTopDivider(): Boolean = !isVertical && index == 0
    fun isBottomDivider(): Boolean = !isVertical && index == lastIndex
    fun isStartDivider(): Boolean = isVertical && index == 0
    fun isEndDivider(): Boolean = isVertical && index == lastIndex
}

object CellSides {
    /** The sides of [cell] that lie on the grid's outer edge. */
    fun getSides(grid: CellGrid, cell: GridCell): Set<DividerSide> {
        val sides = mutableSetOf<DividerSide>()
        val firstLine = cell.lineIndex == 0
        val lastLine = cell.lineIndex == grid.lineCount - 1
        val firstSpan = cell.spanIndex() == 0
        val lastSpan = cell.spanIndex() + cell.spanSize >= grid.spanCount()
        if (grid.orientation().isVertical()) {
            if (firstLine) sides += DividerSide.TOP
            if (lastLine) sides += DividerSide.BOTTOM
            if (firstSpan) sides += DividerSide.START
            if (lastSpan) sides += DividerSide.END
        } else {
            if (firstLine) sides += DividerSide.START
            if (lastLine) sides += DividerSide.END
            if (firstSpan) sides += DividerSide.TOP
            if (lastSpan) sides += DividerSide.BOTTOM
        }
        return sides
    }
}

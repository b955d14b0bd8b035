/*
 * Returns the pixel size of one side of a grid divider, implementing GridDividerSize. Dividers on
 * any outer edge (top, bottom, start or end) always get the full thickness. Otherwise the
 * orientation gives 0 on the leading side and the full thickness on the trailing side. Other cases
 * use the span count and an index derived from the divider as input to DividerUtils.
 */
package griddivider

import androidx.annotation.Px
import gridmodel.Divider
import gridmodel.DividerSide
import gridmodel.GridLayout

class EdgeAwareDividerSize(private val skipEdges: Boolean) : GridDividerSize {

    @Px
    override fun getDividerSize(
        grid: GridLayout,
        divider: Divider,
        dividerSide: DividerSide,
        thickness: Int
    ): Int {
        // This check ignores skipEdges, unlike CellAwareDividerSize, where an edge side can give
        // 0.
        if (divider.isTopDivider() || divider.isBottomDivider() || divider.isStartDivider() || divider.isEndDivider()) {
            return thickness
        }

        val edges = grid.orientation()
        return when {
            edges.isVertical() && dividerSide == DividerSide.TOP || edges.isHorizontal() && dividerSide == DividerSide.START -> 0
            edges.isVertical() && dividerSide == DividerSide.BOTTOM || edges.isHorizontal() && dividerSide == DividerSide.END -> thickness
            else -> {
                val extent = grid.spanCount()
                val index = getDividerIndex(divider, dividerSide)
                DividerUtils.getDividerPosition(dividerSide, thickness, extent, index, skipEdges)
            }
        }
    }

    /**
     * The trailing side refers to the preceding position, e.g. a divider at index 3 uses index 2
     * for END or BOTTOM and index 3 for START or TOP.
     */
    private fun getDividerIndex(divider: Divider, side: DividerSide): Int {
        return when (side) {
            DividerSide.START, DividerSide.TOP -> divider.index()
            DividerSide.END, DividerSide.BOTTOM -> divider.index() - 1
        }
    }
}

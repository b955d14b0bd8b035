/*
 * Returns the pixel size of one side's divider for a grid cell. If the side appears in the cell's
 * sides from CellSides, the result is the full thickness when skipEdges is set, and 0 otherwise.
 * If not, the grid orientation decides TOP and BOTTOM (vertical) or START and END (horizontal),
 * with 0 for the leading side and the full thickness for the trailing side. Other cases get a
 * share computed by DividerUtils from the span count and the cell's span index.
 */
package griddivider

import androidx.annotation.Px
import gridmodel.CellGrid
import gridmodel.CellSides
import gridmodel.DividerSide
import gridmodel.GridCell

class CellAwareDividerSize(private val skipEdges: Boolean) {

    @Px
    fun getDividerSize(
        grid: CellGrid,
        cell: GridCell,
        dividerSide: DividerSide,
        thickness: Int
    ): Int {
        val sides = CellSides.getSides(grid, cell)
        val isPresent = dividerSide in sides

        when {
            isPresent && skipEdges -> return thickness
            isPresent -> return 0
        }

        val edges = grid.orientation()
        when {
            edges.isVertical() && dividerSide == DividerSide.TOP || edges.isHorizontal() && dividerSide == DividerSide.START -> return 0
            edges.isVertical() && dividerSide == DividerSide.BOTTOM || edges.isHorizontal() && dividerSide == DividerSide.END -> return thickness
        }

        // Only sides across the span axis reach here, e.g. START or END in a vertical grid.
        val extent = grid.spanCount()
        val index = cell.spanIndex()
        return DividerUtils.getDividerPosition(dividerSide, thickness, extent, index, skipEdges)
    }
}

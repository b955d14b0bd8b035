// Stand-in for recycler-view-divider's divider size provider under the name the app's
// EdgeAwareDividerSize implements: the px of a divider's thickness that one side of a cell takes.
package griddivider

import gridmodel.Divider
import gridmodel.DividerSide
import gridmodel.GridLayout

interface GridDividerSize {
    fun getDividerSize(grid: GridLayout, divider: Divider, dividerSide: DividerSide, thickness: Int): Int
}

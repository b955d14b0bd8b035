// Stand-in for recycler-view-divider's visibility provider under the name the app's DividerVisibility
// implements: whether a divider of the grid is drawn.
package app.layout.divider

import grid.Divider
import grid.GridLayout

interface DividerFilter {
    fun isVisible(grid: GridLayout, divider: Divider): Boolean
}

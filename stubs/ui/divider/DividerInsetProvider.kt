// Stand-in for recycler-view-divider's inset provider under the name the app's DividerInsets implements:
// the start and end insets of a divider, in px.
package ui.divider

import divider.Divider
import divider.GridLayout

interface DividerInsetProvider {
    fun resolveStartInset(grid: GridLayout, divider: Divider): Int
    fun resolveEndInset(grid: GridLayout, divider: Divider): Int
}

// Stand-in for recycler-view-divider's Divider and Orientation (com.fondesa.recyclerviewdivider): one
// divider line of a list, as the app's providers receive it. originX/originY are the line indices (the
// line before item i of a vertical list has originY = i). Shortened accessors the app calls:
// h() = orientation, j() = originY, n() = isFirstDivider, q() = isLastDivider; Orientation.b() = isHorizontal.
// The app's grid.Divider names it too: isFirst(), isLast(), and isMiddle() for a line between two items.
package com.fondesa.recyclerviewdivider

class Divider(
    val originX: Int,
    val originY: Int,
    val orientation: Orientation,
    val isFirstDivider: Boolean,
    val isLastDivider: Boolean,
    val isSideDivider: Boolean,
) {
    fun h(): Orientation = orientation
    fun j(): Int = originY
    fun n(): Boolean = isFirstDivider
    fun q(): Boolean = isLastDivider
    fun isFirst(): Boolean = isFirstDivider
    fun isLast(): Boolean = isLastDivider
    fun isMiddle(): Boolean = !isFirstDivider && !isLastDivider && !isSideDivider
}

enum class Orientation {
    HORIZONTAL, VERTICAL;

    val isHorizontal: Boolean get() = this == HORIZONTAL
    fun b(): Boolean = isHorizontal
}

/** The list the dividers belong to: its span count, orientation and item count. */
class Grid(val spanCount: Int, val orientation: Orientation, val itemCount: Int)

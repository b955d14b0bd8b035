/*
 * Decides divider visibility by position: isVisible maps a first, middle or last divider to the
 * matching constructor flag, and the three getters expose those flags to tests.
 */
package app.layout.divider

import androidx.annotation.VisibleForTesting
import grid.Divider
import grid.GridLayout

/**
 *
 * 配置分隔线是否可显示
 *
 */
class DividerVisibility(
    private val firstDividerVisible: Boolean,
    private val middleDividerVisible: Boolean,
    private val lastDividerVisible: Boolean
) : DividerFilter {
    override fun isVisible(grid: GridLayout, divider: Divider): Boolean {
        // Checks run first, middle, last, so the earliest match wins; a divider matching none
        // stays visible.
        return when {
            divider.isFirst() -> firstDividerVisible
            divider.isMiddle() -> middleDividerVisible
            divider.isLast() -> lastDividerVisible
            else -> true
        }
    }

    @VisibleForTesting
    fun getLastDividerVisible() = lastDividerVisible

    @VisibleForTesting
    fun getFirstDividerVisible() = firstDividerVisible

    @VisibleForTesting
    fun getMiddleDividerVisible() = middleDividerVisible
}

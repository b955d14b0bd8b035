package ui.divider

import androidx.annotation.Px
import androidx.annotation.VisibleForTesting
import divider.Divider
import divider.GridLayout

/**
 * Provides the same start and end insets for every divider.
 *
 * @param startInset The start inset, in pixels.
 * @param endInset The end inset, in pixels.
 */
class DividerInsets(
    @VisibleForTesting @Px val startInset: Int,
    @VisibleForTesting @Px val endInset: Int,
) : DividerInsetProvider {

    /**
     * Grid and divider are ignored, so every divider gets identical insets whatever its position
     * or orientation.
     */
    @Px
    override fun resolveStartInset(grid: GridLayout, divider: Divider): Int = startInset

    @Px
    override fun resolveEndInset(grid: GridLayout, divider: Divider): Int = endInset

}

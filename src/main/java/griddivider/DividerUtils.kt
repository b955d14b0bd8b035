/*
 * Splits a divider's thickness across the cells of a span so each side gets a pixel share. unit is
 * thickness divided by extent, and the offset for a side comes from the index: START/TOP scales up
 * from the index, and END/BOTTOM is a limit minus that value. skipEdges picks between two sets of
 * formulas: counting from the far end with limit (extent+1)*unit, or from index 0 with limit
 * (extent-1)*unit. Exact half pixels are floored on START/TOP and raised on END/BOTTOM.
 */
package griddivider

import androidx.annotation.Px
import kotlin.math.roundToInt
import gridmodel.DividerSide

object DividerUtils {
    @Px
    fun getDividerPosition(
        dividerSide: DividerSide,
        @Px thickness: Int,
        extent: Int,
        index: Int,
        skipEdges: Boolean
    ): Int {
        // Extent is a divisor, so a zero extent makes unit infinite. Example: thickness 10 over
        // extent 4 gives unit 2.5.
        val unit = thickness.toFloat() / extent
        val position = if (skipEdges) {
            getStartSideOffset(dividerSide, unit, extent, index)
        } else {
            // With unit 2.5 and extent 4, index 1 gives START 2.5 and END 3*2.5-2.5 = 5.0, which
            // become 2 and 5 after rounding.
            getEndSideOffset(dividerSide, unit, extent, index)
        }
        return roundDividerOffset(dividerSide, position)
    }

    private fun getStartSideOffset(
        side: DividerSide,
        unit: Float,
        extent: Int,
        index: Int
    ): Float {
        // With unit 2.5 and extent 4, index 1 gives START 2.5*3 = 7.5 and END 12.5-7.5 = 5.0.
        val limit = (extent + 1) * unit
        return when (side) {
            DividerSide.START, DividerSide.TOP -> getRemainingSpace(index, unit, extent)
            DividerSide.END, DividerSide.BOTTOM -> getEndDividerOffset(index, unit, extent, limit)
        }
    }

    private fun getEndSideOffset(
        side: DividerSide,
        unit: Float,
        extent: Int,
        index: Int
    ): Float {
        val limit = (extent - 1) * unit
        return when (side) {
            DividerSide.START, DividerSide.TOP -> getScaledOffset(index, unit)
            DividerSide.END, DividerSide.BOTTOM -> getEndDividerOffsetAlt(index, unit, limit)
        }
    }

    private fun getRemainingSpace(index: Int, unit: Float, extent: Int): Float {
        return unit * (extent - index)
    }

    private fun getScaledOffset(index: Int, unit: Float): Float {
        return unit * index
    }

    private fun getEndDividerOffset(index: Int, unit: Float, extent: Int, limit: Float): Float {
        return limit - getRemainingSpace(index, unit, extent)
    }

    private fun getEndDividerOffsetAlt(index: Int, unit: Float, limit: Float): Float {
        return limit - getScaledOffset(index, unit)
    }

    private fun roundDividerOffset(side: DividerSide, offset: Float): Int {
        // A half value is split on purpose by side rather than left to roundToInt, so 2.5 becomes
        // 2 on START/TOP and 3 on END/BOTTOM.
        return if (isHalfPixel(offset)) {
            when (side) {
                DividerSide.TOP, DividerSide.START -> offset.toInt()
                DividerSide.END, DividerSide.BOTTOM -> offset.toInt() + 1
            }
        } else {
            offset.roundToInt()
        }
    }

    /**
     * True when the offset equals base + 0.5 exactly, e.g. 7.5 with base 7 gives 15/2 = 7.5; other
     * fractions go to roundToInt.
     */
    private fun isHalfPixel(offset: Float): Boolean {
        val base = offset.toInt()
        return offset == (base * 2 + 1) / 2.toFloat()
    }
}

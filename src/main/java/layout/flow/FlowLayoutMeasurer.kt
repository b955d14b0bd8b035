/*
 * Lays items out in rows, or in columns when vertical is set, by moving each item so it follows
 * its predecessor. It also tracks how far the items that fall inside a window reach. layoutItems
 * changes coordinates in place and records minStart, contentSpan and maxEnd. computeSpan reads
 * those values, so it depends on a prior layoutItems call.
 */
package layout.flow

/**
 * Arranges sorted layout items and measures the space they take.
 */
class FlowLayoutMeasurer {

    var start = 0
    var extent = 0
    /**
     * Set only by layoutItems to the smallest leading edge and largest trailing edge of in-window
     * items; both are 0 before the first call.
     */
    private var minStart = 0
    private var contentSpan = 0
    var tolerance = 0
    var maxEnd = 0

    var originOffset = 0
    var remainderStart = 0
    var remainderEnd = 0
    var vertical = false

    /**
     * The window runs from offset - tolerance to offset + extent. For example, start 100,
     * originOffset 0, tolerance 10 and extent 500 accept top 50, bottom 120, because 120 >= 90 and
     * 50 <= 600.
     */
    fun overlapsSpan(item: LayoutItem): Boolean = if (!vertical) {
        val offset = start - originOffset
        (item.top >= offset - tolerance || item.bottom >= offset - tolerance) &&
            (item.top <= extent + offset || item.bottom <= extent + offset)
    } else {
        val offset = start - originOffset
        (item.left >= offset - tolerance || item.right >= offset - tolerance) &&
            (item.left <= extent + offset || item.right <= extent + offset)
    }

    /**
     * For example, minStart 40, position 100, originOffset 0 and before 10 give remainderStart
     * -70. Extent 500, tolerance 10, contentSpan 550 and after 0 give remainderEnd 40, so 40 is
     * returned.
     */
    fun computeSpan(position: Int, before: Int, after: Int): Int {
        val offset = position - originOffset
        remainderStart = minStart - offset - before
        remainderEnd = (offset + extent) - tolerance - contentSpan - after
        return maxOf(remainderStart, remainderEnd)
    }

    fun layoutItems(items: Array<LayoutItem>) {
        maxEnd = 0
        var localContentSpan = 0
        // With fewer than two items the loop never runs, so contentSpan and maxEnd stay 0 and
        // minStart becomes Int.MAX_VALUE.
        var localMinStart = Int.MAX_VALUE

        val count = items.size
        val lastIndex = count - 1
        var i = 0

        while (i < lastIndex) {
            val current = items[i]
            val next = items[i + 1]
            val isConsecutive = next.index == current.index + 1

            if (overlapsSpan(current)) {
                if (!vertical) {
                    localContentSpan = localContentSpan.coerceAtLeast(current.bottom)
                    localMinStart = localMinStart.coerceAtMost(current.top)
                    if (isConsecutive) {
                        // Only an index-adjacent next is moved. If it lies further right, it is
                        // placed against current's right edge and aligned to its top; otherwise it
                        // starts a new row at the bottom of the content seen so far.
                        if (current.left < next.left) {
                            if (current.right != next.left) {
                                next.right = next.width + current.right
                                next.left = current.right
                            }
                            if (current.top != next.top) {
                                next.bottom = next.height + current.top
                                next.top = current.top
                            }
                        } else {
                            next.bottom = next.height + localContentSpan
                            next.top = localContentSpan
                        }
                    }
                    if (overlapsSpan(next)) {
                        localContentSpan = localContentSpan.coerceAtLeast(next.bottom)
                    }
                } else {
                    localContentSpan = localContentSpan.coerceAtLeast(current.right)
                    localMinStart = localMinStart.coerceAtMost(current.left)
                    // The same rule applies with the axes swapped: next goes below current, or to
                    // a new column at the content's right edge.
                    if (isConsecutive) {
                        if (current.top < next.top) {
                            if (current.bottom != next.top) {
                                next.bottom = next.height + current.bottom
                                next.top = current.bottom
                            }
                            if (current.left != next.left) {
                                next.right = next.width + current.left
                                next.left = current.left
                            }
                        } else {
                            next.right = next.width + localContentSpan
                            next.left = localContentSpan
                        }
                    }
                    if (overlapsSpan(next)) {
                        localContentSpan = localContentSpan.coerceAtLeast(next.right)
                    }
                }
            }

            // maxEnd includes every pair, inside the window or not, and a moved next is read again
            // as current on the following pass.
            if (!vertical) {
                maxEnd = maxOf(maxEnd, current.bottom, next.bottom)
            } else {
                maxEnd = maxOf(maxEnd, current.right, next.right)
            }

            i++
        }

        contentSpan = localContentSpan
        minStart = localMinStart
    }
}

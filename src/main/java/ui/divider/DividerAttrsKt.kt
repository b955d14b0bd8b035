/*
 * Reads the divider inset attributes from the context's theme as pixel sizes, returning 0 when an
 * attribute is unset.
 */
package ui.divider

import android.content.Context
import androidx.annotation.Px
import com.ixvatia.base.R

@Px
fun Context.getInsetEndAttr(): Int {
    val array = obtainStyledAttributes(intArrayOf(R.attr.recyclerViewDividerInsetEnd))
    val inset = array.getDimensionPixelSize(0, 0)
    // Releases the TypedArray after the single read; it must not be used afterwards.
    array.recycle()
    return inset
}

@Px
fun Context.getInsetStartAttr(): Int {
    val array = obtainStyledAttributes(intArrayOf(R.attr.recyclerViewDividerInsetStart))
    val inset = array.getDimensionPixelSize(0, 0)
    array.recycle()
    return inset
}

/*
 * Reads the theme's recyclerViewDividerAsSpace flag, false when unset, then recycles the attribute
 * array.
 */
package divider

import android.content.Context
import com.ixvatia.base.R

fun Context.isDividerAsSpace(): Boolean {
    val attrs = obtainStyledAttributes(intArrayOf(R.attr.recyclerViewDividerAsSpace))
    val asSpace = attrs.getBoolean(0, false)
    attrs.recycle()
    return asSpace
}

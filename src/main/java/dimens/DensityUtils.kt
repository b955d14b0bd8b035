/*
 * Converts dp to pixels with the context's display metrics; a null context throws through the !!
 * operator.
 */
package dimens

import android.content.Context
import android.util.TypedValue

object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context?, dps: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dps.toFloat(),
            context!!.resources.displayMetrics

        )
    }
}

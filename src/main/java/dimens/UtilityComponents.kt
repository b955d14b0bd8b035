/*
 * Reads dimension resources through the application context. getDimensionPixelSize rounds the
 * value to whole pixels, while getDimension keeps the fraction.
 */
package dimens

import androidx.annotation.DimenRes
import com.ixvatia.base.mvvm.BaseApp

/** Dimension resources read through the application's resources. */
object UtilityComponents {
    fun getDimensionPixelSize(@DimenRes id: Int): Int =
        BaseApp.getContext().resources.getDimensionPixelSize(id)

    fun getDimension(@DimenRes id: Int): Float =
        BaseApp.getContext().resources.getDimension(id)
}

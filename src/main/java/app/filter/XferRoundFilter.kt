/*
 * Image task that draws the source bitmap into the destination through XferRoundDrawer, passing on
 * the rounded flag. The flag also picks the cache key, so the rounded and unrounded results are
 * cached apart.
 */
package app.filter

import android.graphics.Bitmap
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import drawing.XferRoundDrawer
import task.TaskBase

class XferRoundFilter @JvmOverloads constructor(val rounded: Boolean = true) : TaskBase() {
    /**
     * The key differs depending on whether rounded is true or false.
     */
    private val filter: CacheKey = SimpleCacheKey(if (rounded) "XferRoundFilter" else "XferRoundFilter(rounded=false)")
    /**
     * Returns the key built once at construction.
     */
    override fun getFilter(): CacheKey {
        return filter
    }

    override fun transform(
        destBitmap: Bitmap,
        sourceBitmap: Bitmap
    ) {
        XferRoundDrawer.draw(
            destBitmap, sourceBitmap, rounded
        )
    }
}

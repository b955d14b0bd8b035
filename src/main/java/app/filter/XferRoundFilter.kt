package app.filter

import android.graphics.Bitmap
import drawing.XferRoundDrawer
import key.FilterKey
import key.StringFilterKey
import task.TaskBase

class XferRoundFilter @JvmOverloads constructor(val rounded: Boolean = true) : TaskBase() {
    /**
     * The key differs depending on whether rounded is true or false.
     */
    private val filter: FilterKey = StringFilterKey(if (rounded) "XferRoundFilter" else "XferRoundFilter(rounded=false)")
    override fun getFilter(): FilterKey {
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

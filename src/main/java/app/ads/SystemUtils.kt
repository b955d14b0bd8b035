package app.ads

import android.app.Activity
import android.content.res.Resources

/** Screen and page facts the full-screen ads ask for. */
object SystemUtils {
    /** The inventory type of a position the customer maintains (its ad carries a button). */
    const val INVENTORY_TYPE_FULL_ADV = 1

    val screenWidthDp: Int get() = Resources.getSystem().configuration.screenWidthDp
    val screenHeightDp: Int get() = Resources.getSystem().configuration.screenHeightDp

    fun isFullAdv(inventoryType: Int?): Boolean = inventoryType == INVENTORY_TYPE_FULL_ADV

    fun isDestroyed(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed
}

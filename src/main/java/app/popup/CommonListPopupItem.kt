package app.popup

import android.graphics.Color
import com.ixvatia.common.view.popoup.CommonListPopupView

/**
 * Item Data
 */
data class CommonListPopupItem(
    val name: String,
    val textColor: Int = Color.BLACK, val iconResId: Int? = null,
    val onClick: ((CommonListPopupView) -> Unit)? = null
)

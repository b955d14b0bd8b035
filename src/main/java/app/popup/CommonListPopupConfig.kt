package app.popup

import android.view.Gravity
import android.view.View

/**
 * 配置信息
 *
 * @property targetView 对齐view
 */
data class CommonListPopupConfig(val targetView: View, val topOffset:Int,
                                 val listItems: List<CommonListPopupItem>,
    val gravity: Int = Gravity.START, val minWidth: Int = 0,
    val marginHorizontal: Int = 0, val onChangeCallback: ((Boolean) -> Unit)? = null
)

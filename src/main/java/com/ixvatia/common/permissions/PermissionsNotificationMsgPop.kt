/*
 * A positioned popup shows a title string and a content string resource. Its width is the screen
 * width less the content view's start and end margins, and the content view's top margin is set to
 * i_2.C(hostWindow) minus 10 dp. show2 builds the popup through a_2.b_2 with a chain of settings
 * that includes RealNoAnimation. It returns the shown BasePopupView, so PermissionHelper can keep
 * it and later call o() on it.
 */
package com.ixvatia.common.permissions

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.util.i_2
import com.ixvatia.common.R
import app.ui.resources.DimenUtils.dp as dp2px
import io.a_2
import com.lxj.xpopup.enums.PopupAnimation as c_2

class PermissionsNotificationMsgPop(context: Context, val title: String, @StringRes val contentResId: Int) :
    PositionPopupView(context) {

    override fun E() {
        super.E()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val tvSubTitle = findViewById<TextView>(R.id.tvSubTitle)

        tvTitle.text = title
        // contentResId is passed as a resource ID, so it must name a valid string resource.
        tvSubTitle.setText(contentResId)

        contentView?.let { contentView ->
            val layoutParams = (contentView.layoutParams as ViewGroup.MarginLayoutParams)
            // Only the top margin changes here; the start and end margins that getPopupWidth reads
            // are left as they are.
            layoutParams.topMargin = i_2.C(hostWindow) - dp2px(10)
            contentView.layoutParams = layoutParams
        }
    }

    override fun getPopupWidth(): Int {
        val screenWidth = ScreenUtils.getScreenWidth()
        var margin = 0
        contentView?.let {
            margin = it.marginStart + it.marginEnd
        }

        // The width is ScreenUtils.getScreenWidth() minus the start and end margins in px. For example, 1080 - (48 +
        // 48) = 984, and with no content view it is the full 1080.
        return screenWidth - margin
    }

    override fun getImplLayoutId(): Int {
        // Supplies the layout in which E() looks up tvTitle and tvSubTitle.
        return R.layout.permissions_notification_msg_pop
    }

    companion object {
        /**
         * content is a string resource ID, matching the positive values that PermissionHelper
         * takes from onLaunchMsg.
         */
        fun show2(context: Context, title: String, @StringRes content: Int): BasePopupView {
            return a_2.b_2(context)
                .b0(true)
                .s0(c_2.RealNoAnimation)
                .j0(true)
                .T(false)
                .r(PermissionsNotificationMsgPop(context, title, content))
                .show()
        }
    }
}

package com.ixvatia.common.view

import app.notification.ShareListener
import com.lxj.xpopup.core.BasePopupView
import popup.SimplePopupCallback

/**
 * Reports a cancel to the share listener whenever the popup closes, whether by dismiss or by back
 * press.
 */
class CancelOnDismissListener(
    private val shareListener: ShareListener
) : SimplePopupCallback() {
    /**
     * Every dismiss reports a cancel with an empty reason, including dismissals that follow a
     * finished share.
     */
    override fun onDismiss(view: BasePopupView?) {
        shareListener.onCancel("")
    }

    override fun onBackPressed(view: BasePopupView?): Boolean {
        shareListener.onCancel("")
        // Default back handling still runs after the cancel is reported.
        return super.onBackPressed(view)
    }
}

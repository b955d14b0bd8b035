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
    private var cancelReported = false

    /**
     * Every dismiss not already reported by a back press reports a cancel with an empty reason,
     * including dismissals that follow a finished share.
     */
    override fun onDismiss(view: BasePopupView?) {
        if (!cancelReported) shareListener.onCancel("")
        cancelReported = false
    }

    override fun onBackPressed(view: BasePopupView?): Boolean {
        shareListener.onCancel("")
        // Default back handling still runs after the cancel is reported.
        val handled = super.onBackPressed(view)
        if (!handled) cancelReported = true
        return handled
    }
}

/*
 * Popup callback that sets the anchor view back to full opacity from one hook and leaves another
 * hook empty.
 */
package com.ixvatia.chat.ui.chat.v1

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import popup.SimplePopupCallback

internal class PopupAlphaResetCallback(private val anchor: View) : SimplePopupCallback() {
    override fun b(popupView: BasePopupView?) {
    }

    override fun c(popupView: BasePopupView?) {
        anchor.alpha = 1f
    }
}

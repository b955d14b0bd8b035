/*
 * Popup callback that, from one hook, hides and empties the triple's third view when it is a
 * TextView, and calls h0(0) on the first view's helper when it is an RLinearLayout.
 */
package com.ixvatia.chat.ui.chat.v1

import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.ruffian.library.widget.RLinearLayout
import app.util2.setGone
import popup.SimplePopupCallback

internal class PopupTripleResetCallback(private val triple: Triple<View, View, View>) : SimplePopupCallback() {
    override fun c(popupView: BasePopupView?) {
        (triple.third as? TextView)?.let {
            it.setGone()
            it.text = ""
        }
        (triple.first as? RLinearLayout)?.run {
            helper?.h0(0)
        }
    }
}

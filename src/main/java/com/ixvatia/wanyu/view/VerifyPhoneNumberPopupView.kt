/*
 * Shows a server message in a centered popup that does not close when the user touches outside it.
 * Its single button closes the popup and opens the bind phone page.
 */
package com.ixvatia.wanyu.view

import android.content.Context
import android.widget.TextView
import app.login.nav.LoginNavigator
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.ixvatia.wanyu.R

/**
 * The popup for the server's phone verification code (5012): its message, and a button that
 * leads to the bind phone page.
 */
class VerifyPhoneNumberPopupView(context: Context, private val msg: String) : CenterPopupView(context) {

    companion object {
        fun show(context: Context, msg: String) {
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(VerifyPhoneNumberPopupView(context, msg))
                .show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.view_verify_phone_number_popup

    override fun onCreate() {
        super.onCreate()
        // The texts are filled in onCreate, after the layout from getImplLayoutId has been
        // inflated, so both views can be found.
        findViewById<TextView>(R.id.tvVerifyPhoneNumberContent).text = msg
        findViewById<TextView>(R.id.btVerifyPhoneNumberContent).setOnClickListener {
            // The popup is dismissed before the bind phone page is opened.
            dismiss()
            LoginNavigator.openBindPhone(context)
        }
    }
}

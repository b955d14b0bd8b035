/*
 * Shows the privacy-compliance agreement as a bottom popup that the user must answer with one of
 * its two buttons. The launcher builds it so that back presses and outside touches do not close
 * it. The body text links to the user agreement and privacy agreement pages, and each button runs
 * the caller's callback before dismissing. Declining ends the app unless the cancel callback
 * returns true.
 */
package com.ixvatia.wanyu.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.config3.RemoteConfig
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.web.WebActivity
import app.util2.ClickableSpanListener
import app.util2.setClickableText

/**
 * 隐私合规弹窗
 */
@SuppressLint("ViewConstructor")
class PrivacyCompliancePop : BottomPopupView {

    /**
     * Both callbacks are optional. A null ok callback just dismisses, while a null cancel callback
     * counts as declining.
     */
    private val okCallback: (() -> Unit)?
    private val cancelCallback: (() -> Boolean)?

    constructor(
        context: Context,
        okCallback: (() -> Unit)? = null,
        cancelCallback: (() -> Boolean)? = null
    ) : super(context) {
        this.okCallback = okCallback
        this.cancelCallback = cancelCallback
    }

    override fun getImplLayoutId(): Int {
        return R.layout.activity_agreement_privacy_compliance
    }

    override fun onCreate() {
        super.onCreate()

        val tvContent = findViewById<TextView>(R.id.content)
        val btnOk = findViewById<Button>(R.id.phone_login_ok)
        val btnCancel = findViewById<TextView>(R.id.phone_login_cancel)

        // The span index follows the order of the clickable parts in the string resource. Index 0
        // opens the user agreement URL, index 1 opens the privacy agreement URL, and any other
        // index does nothing.
        tvContent.setClickableText(
            R.string.privacy_compliance_title,
            ColorUtils.getColor(com.ixvatia.common.R.color.color_black_normal),
            object : ClickableSpanListener {
                override fun onClick(text: String, index: Int) {
                    when (index) {
                        0 -> WebActivity.start(
                            url = RemoteConfig.userAgreementUrl,
                            context = activity
                        )

                        1 -> WebActivity.start(
                            url = RemoteConfig.userPrivacyAgreementUrl,
                            context = activity
                        )
                    }
                }
            }
        )

        btnOk.setOnClickListener { onOkClick(it) }
        btnCancel.setOnClickListener { onCancelClick(it) }
    }

    private fun onOkClick(view: View) {
        okCallback?.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        // Dismiss runs before the exit check, so the popup closes even when the app is about to
        // exit. For example, a callback that returns true keeps the app running with the popup
        // gone.
        val result = cancelCallback?.invoke()
        dismiss()
        // Without a callback or when it returns false, declining leaves the app
        if (result == null || result == false) {
            com.blankj.utilcode.util.AppUtils.exitApp()
        }
    }

    companion object PrivacyPopupLauncher {

        fun show(
            context: Context,
            okCallback: (() -> Unit)? = null,
            cancelCallback: (() -> Boolean)? = null
        ) {
            // Back press and outside touch are both disabled, so the only ways out are the two
            // buttons.
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.RealNoAnimation)
                .isDarkTheme(false)
                .hasStatusBar(false)
                .popupColor(ColorUtils.getColor(com.ixvatia.common.R.color.page_bg_item_view_color))
                .asCustom(PrivacyCompliancePop(context, okCallback, cancelCallback))
                .show()
        }
    }
}

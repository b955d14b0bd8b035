package com.ixvatia.common.view.loading

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.animator.PopupAnimator
import com.ixvatia.common.R

/**
 * The loading popup LoadingDialogManager shows: a spinner with an optional line of text.
 * setLoadingText may be called before or after the popup is shown; U() makes it appear and go
 * without animation.
 */
class LoadingDialogView(context: Context) : CenterPopupView(context) {

    private var loadingText: CharSequence? = null
    private var textView: TextView? = null
    private var animated = true

    override fun getImplLayoutId(): Int = R.layout.view_loading_dialog

    override fun onCreate() {
        super.onCreate()
        textView = findViewById(R.id.tv_loading_text)
        applyText()
    }

    fun setLoadingText(text: CharSequence?) {
        loadingText = text
        applyText()
    }

    /** Shows and dismisses without animation. */
    fun U() {
        animated = false
    }

    override fun getPopupAnimator(): PopupAnimator? = if (animated) super.getPopupAnimator() else null

    private fun applyText() {
        val view = textView ?: return
        view.text = loadingText
        view.visibility = if (loadingText.isNullOrEmpty()) GONE else VISIBLE
    }
}

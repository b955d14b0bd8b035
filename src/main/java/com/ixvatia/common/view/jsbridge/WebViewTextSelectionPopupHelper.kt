package com.ixvatia.common.view.jsbridge

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView

/**
 * The custom popup over text selected in a page: once the page says it draws its own selection
 * (jsSupportCustomTextSelectionPop), the system selection menu is left out and the page's
 * selections come here; the popup offers copy and "chat more".
 */
class WebViewTextSelectionPopupHelper(
    private val context: Context,
    private val webView: WebView,
) {
    var jsSupportCustomTextSelectionPop: Boolean = false
    var params: ProcessTextSelectionParams? = null
        private set
    private var callback: WebTextSelectionPopupCallback? = null

    fun setCallback(callback: WebTextSelectionPopupCallback?) {
        this.callback = callback
    }

    /** The page selected text: the popup shows for it. */
    fun show(params: ProcessTextSelectionParams) {
        this.params = params
        callback?.show(this)
    }

    fun isShowing(): Boolean = params != null

    /** An item of the popup was chosen; copy puts the text on the clipboard. */
    fun click(action: WebTextSelectionPopupCallback.TextSelectionPopClickAction) {
        val current = params
        if (action == WebTextSelectionPopupCallback.TextSelectionPopClickAction.copy) {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                ?.setPrimaryClip(ClipData.newPlainText("text", current?.text.orEmpty()))
        }
        callback?.itemClick(current, action)
        cancelSelected()
    }

    /** Clears the selection in the page and closes the popup. */
    fun cancelSelected() {
        if (params == null) return
        params = null
        webView.evaluateJavascript("window.getSelection && window.getSelection().removeAllRanges();", null)
        callback?.dismiss()
    }

    fun destroy() {
        params = null
        callback = null
    }
}

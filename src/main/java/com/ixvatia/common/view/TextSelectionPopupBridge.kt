/*
 * Receives text selection popup events from the selection helper that YWebView builds, and passes
 * each one on in three steps: the base behaviour runs first, then the WebView's optional
 * textSelectionPopupCallback is called, then analytics are reported. Forwarding is wrapped in
 * runCatching, so a failing listener cannot stop the analytics step. Click and show events are
 * reported with the WebView's referPage and page, while dismiss sends no analytics.
 */
package com.ixvatia.common.view

import com.ixvatia.common.view.jsbridge.ProcessTextSelectionParams
import com.ixvatia.common.view.jsbridge.WebTextSelectionPopupCallback
import com.ixvatia.common.view.jsbridge.WebViewTextSelectionPopupHelper
import com.ixvatia.common.view.jsbridge.analytics.WebAnalytics

import org.json.JSONException

class TextSelectionPopupBridge(private val webView: YWebView) : WebTextSelectionPopupCallback() {

    override fun dismiss() {
        super.dismiss()
        webView.runCatching {
            textSelectionPopupCallback?.dismiss()
        }
    }

    override fun itemClick(
        params: ProcessTextSelectionParams?,
        action: TextSelectionPopClickAction
    ) {
        super.itemClick(params, action)
        webView.runCatching {
            textSelectionPopupCallback?.itemClick(params, action)
        }
        // The clicked action is reported even when the forwarded listener is null or throws.
        WebAnalytics.webCustomTextSelectionPopClick(
            webView.referPage,
            webView.page,
            action
        )
    }

    @Throws(JSONException::class)
    override fun show(popupHelper: WebViewTextSelectionPopupHelper) {
        super.show(popupHelper)
        webView.runCatching {
            textSelectionPopupCallback?.show(popupHelper)
        }
        WebAnalytics.webCustomTextSelectionPopExposure(
            webView.referPage,
            webView.page
        )
    }

}

/*
 * Logs the WebView's current height and returns true when it is positive, otherwise null, serving
 * as the check for the height poll.
 */
package com.ixvatia.common.view

import android.webkit.WebView
import timber.log.Timber

object WebViewHeightCheckCoroutine {

    suspend fun checkHeight(view: WebView, retryCount: Int): Boolean? {
        val message = "onPageFinished -> checkWebViewHeight: " + view.height
        if (message.isNotBlank()) {
            Timber.d(message)
        }
        return true.takeIf {
            view.height > 0
        }
    }
}

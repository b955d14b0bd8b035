/*
 * Gets a page bitmap, preferring the dialog class's cached bitmap over a fresh WebViewBitmapUtil
 * capture of the WebView, then shares it on the main thread.
 */
package com.ixvatia.common.view

import android.webkit.WebView
import com.ixvatia.common.utils.WebViewBitmapUtil
import com.ixvatia.share.base.params.ShareParamImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import share.ShareParam

object CaptureWebViewBitmapCoroutine {
    suspend fun captureWebViewBitmap(
        webView: WebView,
        shareP: ShareParamImage,
        channel: ShareParam,
        dialog: CommonBottomShareDialog
    ) {
        val bitmap = CommonBottomShareDialog.getCachedBitmap() ?: WebViewBitmapUtil.captureBitmapWithRetry(webView)
        withContext(Dispatchers.Main) {
            // A null bitmap is still passed on; shareWebImage reports that failure itself.
            ShareWebImageCoroutine.shareWebImage(bitmap, shareP, channel, dialog)
        }
    }
}

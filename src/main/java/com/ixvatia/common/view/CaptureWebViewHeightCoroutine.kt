/*
 * Waits for the WebView to report a positive height, records that height for the client's
 * duplicate-finish check, and then advances the dialog to image generation on the main thread.
 */
package com.ixvatia.common.view

import android.webkit.WebView
import com.ixvatia.common.coroutine.poll
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object CaptureWebViewHeightCoroutine {

    suspend fun captureWebViewHeight(
        webViewH: Ref.IntRef,
        view: WebView,
        dialog: CommonBottomShareDialog
    ) {
        // Poll until the WebView reports a non-zero height
        val result = poll(10, 100L, 100L) { WebViewHeightCheckCoroutine.checkHeight(view, it) }

        if (result == true) {
            webViewH.element = view.height

            withContext(Dispatchers.Main) {
                ImageGenerateCoroutine.generateImage(dialog)
            }
        } else {
            // Any other poll result only logs, and the dialog step is left unchanged.
            Timber.d("onPageFinished -> 截图错误1")
        }
    }
}

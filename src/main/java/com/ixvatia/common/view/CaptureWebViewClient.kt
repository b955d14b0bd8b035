/*
 * Reacts to WebView page events for the share dialog: at 100 percent progress it launches a
 * background height check that leads to image generation, and it handles SSL errors differently by
 * build type. The launched coroutine writes the measured height back into the shared holder, so
 * later finish events at that same height are skipped.
 */
package com.ixvatia.common.view

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.config3.AppEnvironment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class CaptureWebViewClient(
        private val webViewH: Ref.IntRef,
        private val jobRef: Ref.ObjectRef<Job?>,
        private val dialog: CommonBottomShareDialog
    ) : WebViewEventListener {

        override fun onPageFinished(view: WebView?, s: String?) {
            val progressMessage = "onPageFinished -> 网页加载完成:${view?.progress}"
            if (progressMessage.isNotBlank()) {
                Timber.d(progressMessage)
            }
            if (view?.progress == 100) {
                // Example: after a capture stores 1800, a finish at height 1800 stops here, while
                // height 0 or 1900 starts a new check.
                if (webViewH.element > 0 && webViewH.element == view.height) {
                    Timber.d("onPageFinished -> 网页加载完成: 放弃此次finish")
                    return
                }
                // Cancels the previous check before a new one replaces it in jobRef.
                jobRef.element?.cancel()
                val heightMessage = "onPageFinished -> 网页加载完成: 获取高度(webViewH=${webViewH.element})"
                if (heightMessage.isNotBlank()) {
                    Timber.d(heightMessage)
                }
                jobRef.element = dialog.lifecycleScope.launch(Dispatchers.IO) {
                    CaptureWebViewHeightCoroutine.captureWebViewHeight(
                        webViewH,
                        view,
                        dialog
                    )
                }
            }
        }

        override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Timber.d("onReceivedSslError")
            // Debug builds proceed past the error; other builds use the default handling and then
            // notify the dialog.
            if (AppEnvironment.isDebug()) {
                handler?.proceed()
            } else {
                super.onReceivedSslError(webView, handler, error)
                dialog.onSslFailed()
            }
        }

    }

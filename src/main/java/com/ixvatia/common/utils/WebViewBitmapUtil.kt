/*
 * Captures a WebView's rendered content as a Bitmap, after nudging the page so its canvases have
 * finished drawing. captureBitmapWithRetry is the entry point: it invalidates the view through
 * refreshWebView, runs syncScript through checkEnhancedSync, then draws the view through
 * captureBitmap. If that gives null, it waits 300 ms and tries once more. Any non-cancellation
 * throwable that reaches it falls back to ViewBitmapCapture.captureWebView. Every step switches to
 * Dispatchers.Main because WebView has to be used on the UI thread.
 */
package com.ixvatia.common.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.webkit.WebView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import timber.log.Timber

object WebViewBitmapUtil {
    /**
     * Reads pixels from each canvas with a nonzero size, since a getImageData readback needs the
     * canvas's queued drawing to be applied first. It returns a string such as
     * enhanced_sync_2_canvases, or "error: …" if an exception is thrown. The centre point is
     * clamped, so a 1x1 canvas reads (0,0).
     */
    const val syncScript = """
        (function() {
            try {
                var canvases = document.querySelectorAll('canvas');
                var count = 0;
                for (var i = 0; i < canvases.length; i++) {
                    var canvas = canvases[i];
                    if (canvas.width > 0 && canvas.height > 0) {
                        var ctx = canvas.getContext('2d');
                        // 增强同步：多次读取确保渲染同步
                        ctx.getImageData(0, 0, 1, 1);
                        ctx.getImageData(0, 0, 2, 2);
                        // 额外读取中心点，确保完整同步
                        var centerX = Math.min(Math.floor(canvas.width / 2), canvas.width - 1);
                        var centerY = Math.min(Math.floor(canvas.height / 2), canvas.height - 1);
                        ctx.getImageData(centerX, centerY, 1, 1);
                        count++;
                    }
                }
                return 'enhanced_sync_' + count + '_canvases';
            } catch(e) {
                return 'error: ' + e.message;
            }
        })()
    """

    /**
     * 执行WebView截屏
     */
    @SuppressLint("UseKtx")
    suspend fun captureBitmap(webView: WebView): Bitmap? {
        return withContext(Dispatchers.Main) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Uses the view's current size, so a view that is not yet laid out (width or
                    // height 0) makes createBitmap throw, and the catch turns that into null.
                    val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    webView.draw(canvas)
                    bitmap
                } else {
                    ViewBitmapCapture.captureWebView(webView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 检测Canvas渲染状态
     */
    suspend fun checkEnhancedSync(webView: WebView): Boolean {
        return withContext(Dispatchers.Main) {
            try {
                var result = false
                // The callback runs later on the main thread, so result is read only after the 150
                // ms delay. If the script has not answered by then, or returns the error string,
                // false comes back.
                webView.evaluateJavascript(syncScript) { value ->
                    result = value.contains("enhanced_sync_")
                    Timber.tag("WebViewBitmapUtil").d("增强同步结果: $value")
                }
                delay(150)
                result
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * 带重试的Bitmap截屏
     */
    suspend fun captureBitmapWithRetry(webView: WebView): Bitmap? {
        return withContext(Dispatchers.Main) {
            try {
                Timber.tag("WebViewBitmapUtil").d("使用统一增强策略进行截图")

                // 调用核心方法进行同步，然后执行截屏
                refreshWebView(webView)
                checkEnhancedSync(webView)
                var bitmap = captureBitmap(webView)
                // Leaves the withContext block with the first bitmap, skipping the retry.
                if (bitmap != null) return@withContext bitmap
                Timber.tag("WebViewBitmapUtil").d("首次截图失败，进行重试")
                delay(300)
                checkEnhancedSync(webView)
                bitmap = captureBitmap(webView)
                bitmap
            } catch (e: Throwable) {
                // Rethrowing keeps coroutine cancellation working instead of turning it into a
                // fallback capture.
                if (e is CancellationException) throw e
                e.printStackTrace()
                Timber.tag("WebViewBitmapUtil").d("截图异常，使用fallback")
                // Any other throwable falls back to this other capture path.
                ViewBitmapCapture.captureWebView(webView)
            }
        }
    }

    suspend fun refreshWebView(
        webView: WebView
    ) {
        withContext(Dispatchers.Main) {
            try {
                // invalidate only schedules a redraw, and the delay gives that frame time to
                // render before the sync and capture.
                webView.invalidate()
                delay(100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}

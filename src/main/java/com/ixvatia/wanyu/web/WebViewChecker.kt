/*
 * Reports whether WebView is usable by trying to get the CookieManager. Any exception means false,
 * otherwise true.
 */
package com.ixvatia.wanyu.web

import android.webkit.CookieManager

class WebViewChecker {
    fun isWebViewAvailable(): Boolean {
        return try {
            // 通过尝试获取 CookieManager 来检查 WebView 是否可用
            CookieManager.getInstance()
            true
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: Exception) {
            e.message?.contains("WebView")
            false
        }
    }
}

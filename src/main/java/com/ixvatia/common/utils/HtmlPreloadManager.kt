/*
 * Keeps a first-in-first-out pool of hidden WebViews, each already loading an HTML string.
 * preloadHtml destroys and drops the oldest view once maxSize is reached, builds a new one with
 * createWebView, loads the HTML into it as Base64 data and appends it. clear destroys every pooled
 * view and empties the pool. The copy-on-write list lets clear iterate a snapshot while other
 * calls add or remove views.
 */
package com.ixvatia.common.utils

import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.common.view.YWebView
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

class HtmlPreloadManager(
    private val maxSize:Int = 3
) {
    private val tag = "HtmlPreloadManager"

    val count: Int get() = webViews.size

    // 复数形式：存储多个 WebView 的实现
    private val webViews = CopyOnWriteArrayList<WebView>()


    fun clear(){
        try {
            Timber.tag(tag).d( "clear>>>")
            // Each view is destroyed before the list is emptied; if a destroy throws, the
            // remaining views stay in the list.
            webViews.forEach {
                it.destroy()
            }
            webViews.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun createWebView(): WebView?{
        try {
            // Uses the application context and starts hidden, with DOM storage and the database
            // enabled before configureWebSettings runs; if construction throws, null is returned
            // and preloadHtml skips this load.
            val webView = YWebView(BaseApp.getContext()).apply {
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
                visibility = View.GONE
                preloading = true
                configureWebSettings()
            }

            return webView
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // 预加载单个 HTML，超出上限时先移除最早的 WebView
    fun preloadHtml(html: String) {
        try {
            if (html.isNullOrBlank()) return

            // With maxSize 3 and three views pooled, index 0 is the oldest view, so it is removed
            // and destroyed before the fourth is created, and the pool stays at three.
            if (count >= maxSize) {
                Timber.tag(tag).d( "preloadHtml>>>remove first web")
                val webView = webViews.removeAt(0)
                webView.destroy()
            }

            // 创建 WebView
            val webView = createWebView() ?: return

            val html = html.toByteArray()
            // The HTML is passed as Base64 with the "base64" encoding argument, so loadData
            // receives its bytes without percent-escaping.
            val encodeData = Base64.encodeToString(html, Base64.NO_PADDING or Base64.NO_WRAP)
            webView.loadData(encodeData, "text/html", "base64")

            // The view is added only once its load has started, so count includes only views that
            // are loading or loaded.
            webViews.add(webView)
            Timber.tag(tag).d( "preloadHtml>>> webView loadData start")
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.let {
                Timber.tag(tag).d( it)
            }
        }
    }
}

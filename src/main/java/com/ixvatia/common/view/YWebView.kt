/*
 * Wraps the platform WebView with an optional JavaScript bridge, a custom text selection popup,
 * navigation interception and trace reporting. XML attributes read in init decide whether
 * initBridge runs, whether the selection helper is built and whether every navigation is blocked.
 * The private WebViewClient then handles load timing, the offline error page, the PDF hand-off and
 * bridge URLs. Page events go to AllTrace as launch, init, show and close steps unless preloading
 * is set, and firstLoad limits the launch step to one per view. Bridge calls do nothing until
 * initBridge has created bridgeHelper.
 */
package com.ixvatia.common.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.ActionMode
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.github.lzyzsd.jsbridge.BridgeHelper
import com.github.lzyzsd.jsbridge.IWebView
import com.github.lzyzsd.jsbridge.OnBridgeCallback
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge
import com.ixvatia.common.R
import com.ixvatia.common.utils.PdfChecker
import com.ixvatia.common.utils.WebHardwareAccelerationChecker
import com.ixvatia.common.view.jsbridge.JsBridgeCallback
import com.ixvatia.common.view.jsbridge.WebTextSelectionPopupCallback
import com.ixvatia.common.view.jsbridge.WebViewJavascriptInterface
import com.ixvatia.common.view.jsbridge.WebViewTextSelectionPopupHelper
import com.ixvatia.common.view.jsbridge.setSelectionBackground
import com.ixvatia.model.Page
import alltrace.AllTrace
import app.navigation2.ThemeHelper

import timber.log.Timber

/**
 * 业务层封装的 WebView
 */
class YWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs), WebViewJavascriptBridge, IWebView, PageHost {

    companion object {
        const val MIME_HTML = "text/html"
        const val ENCODING_UTF8 = "UTF-8"
        const val ENCODING_BASE64 = "base64"
        const val JS_BRIDGE_NAME = "WebViewJavascriptBridge"
    }

    /**
     * Set from the use_js_bridge attribute. When it is true, init calls initBridge and
     * onPageFinished applies the selection background. Changing it later does not by itself create
     * the bridge.
     */
    var useJsBridge: Boolean = false
    /**
     * Set from use_text_selection. Only init and a failed helper build write it, so once a build
     * throws it stays false.
     */
    private var useTextSelection: Boolean = false
    /**
     * Set from override_url_loading. When it is true, every navigation the bridge did not already
     * claim is swallowed.
     */
    private var overrideUrlLoading: Boolean = false
    /**
     * Consulted only after the bridge and overrideUrlLoading checks. Returning true stops the
     * WebView from loading the URL.
     */
    var shouldOverrideUrlLoading: ((view: WebView?, url: String?) -> Boolean)? = null
    private var progressListener: ProgressListener? = null
    private var bridgeHelper: BridgeHelper? = null
    /**
     * Sent as the type field of each trace event; a null value is sent as an empty string.
     */
    private var type: String? = null
    var textSelectionPopupCallback: WebTextSelectionPopupCallback? = null
    var webViewCallback: WebViewEventListener? = null
    /**
     * Stamped in onPageStarted and subtracted in onPageFinished to log the load time in
     * milliseconds.
     */
    private var loadStartTime: Long = 0
    /**
     * The setter forwards only once initBridge has created javascriptInterface; before that the
     * value is stored here, and initBridge hands it over.
     */
    var jsBridgeCallback: JsBridgeCallback? = null
        set(value) {
            field = value
            javascriptInterface?.setJsBridgeCallback(value)
        }
    private var javascriptInterface: WebViewJavascriptInterface? = null
    private var textSelectionPopupHelper: WebViewTextSelectionPopupHelper? = null
    var referPage: Page = Page.unknown
    var page: Page = Page.web
    /**
     * Created on first use by initTextSelectionPopup and reused, so every helper built later
     * shares this one bridge.
     */
    private val webTextSelectionPopupCallback: WebTextSelectionPopupCallback by lazy {
        TextSelectionPopupBridge(
            webView = this@YWebView
        )
    }

    /**
     * Template for the offline error page in assets. The placeholder receives 1 in night mode and
     * 0 otherwise.
     */
    private val errorPageUrl: String = "file:///android_asset/web/error.html?isDark=%s"
    /**
     * When true, every AllTrace event in this class is skipped, including the launch step in
     * loadUrl and loadData.
     */
    var preloading: Boolean = false
    private val webClient = object : WebViewClient() {

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // For example, a page stamped at 10000 in onPageStarted and finished at 10850 logs
            // loadTime=850.
            val loadTime = System.currentTimeMillis() - loadStartTime
            url?.startsWith("data:")
            val finishedLog = "YWebView>>>onPageFinished loadTime=$loadTime,"
            if (finishedLog.isNotBlank()) {
                Timber.d(finishedLog)
            }
            // configureWebSettings turns automatic image loading off, and it is switched back on
            // here so images load after the document.
            settings.loadsImagesAutomatically = true
            webViewCallback?.onPageFinished(view, url)
            // A bridge or selection background failure is only logged and does not stop the show
            // trace below.
            try {
                bridgeHelper?.onPageFinished()
                if (useJsBridge) {
                    setSelectionBackground(this@YWebView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (!preloading) {
                AllTrace.startNamedSession("com.ixvatia.wenxiaobai.html")
                    ?.add(
                        "3",
                        "page_show",
                        mapOf(
                            "primary" to true,
                            "type" to (type ?: "")
                        )
                    )
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loadStartTime = System.currentTimeMillis()

            // The listener exists only after setLoadProgressObserve; percentage updates come from
            // the chrome client set there.
            progressListener?.onPageStarted2()
            if (!preloading) {
                AllTrace.startNamedSession("com.ixvatia.wenxiaobai.html")
                    ?.add(
                        "2",
                        "page_init",
                        mapOf(
                            "type" to (type ?: "")
                        )
                    )
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            val errorLog = "YWebView>>>onReceivedError error=${error}"
            if (errorLog.isNotBlank()) {
                Timber.d(errorLog)
            }

            // Subresource failures are ignored. A main-frame failure swaps in the error page only
            // when the device reports no network, so an online failure is left to the WebView's
            // own handling.
            val isMainFrame = request?.isForMainFrame == true
            // 只处理主框架（主页面）的错误
            if (isMainFrame) {
                val isConnected = NetworkUtils.isConnected()
                if (!isConnected) {
                    val dark = ThemeHelper.isNightModeActive(context)
                    // For example, offline in night mode loads the page with isDark=1. The asset
                    // URL is not http, so the loadUrl override leaves firstLoad untouched.
                    view?.loadUrl(String.format(errorPageUrl, if (dark) "1" else "0"))
                }
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            val sslLog = "YWebView>>>onReceivedSslError error=${error}"
            if (sslLog.isNotBlank()) {
                Timber.d(sslLog)
            }
            // The default handling runs first, and then the listener receives the same handler and
            // error.
            super.onReceivedSslError(view, handler, error)
            webViewCallback?.onReceivedSslError(view, handler, error)
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Runs for every request. A PDF match does not block the request; it only schedules
            // the hand-off with post, because this callback is not invoked on the UI thread.
            if (PdfChecker.isPdfUrl(request?.url.toString())) {
                val webView = this@YWebView
                webView.post {
                    openInExternalBrowser(webView, context)
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        private fun openInExternalBrowser(webView: YWebView, context: Context) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // The intent carries the WebView's current page URL, read when the posted block
                // runs, not the intercepted request URL. A null url leaves the intent data null.
                intent.data = webView.url?.let { Uri.parse(it) }
                // NEW_TASK lets a non-Activity context start the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)

                // 如果context是Activity，也可以关闭当前页面
                if (context is Activity) {
                    // Closing the Activity leaves the user in the external viewer. Failures such
                    // as having no app to handle the intent are only logged.
                    context.finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(
            view: WebView?, url: String?
        ): Boolean {
            try {
                // The bridge helper sees the URL first, so bridge messages are consumed before the
                // blanket override or the external lambda. If it throws, the URL falls through to
                // the remaining checks.
                if (bridgeHelper?.shouldOverrideUrlLoading(url) == true) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (overrideUrlLoading) {
                val interceptLog = "YWebView>>>shouldOverrideUrlLoading intercept return true"
                if (interceptLog.isNotBlank()) {
                    Timber.d(interceptLog)
                }
                return true
            }
            if (this@YWebView.shouldOverrideUrlLoading?.invoke(view, url) == true) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    init {
        // 获取自定义属性
        attrs?.let {
            // Attributes must be read before initBridge below, because initBridge and
            // initTextSelectionPopup depend on useJsBridge and useTextSelection.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.YWebView)
            useJsBridge = typedArray.getBoolean(R.styleable.YWebView_use_js_bridge, false)
            useTextSelection =
                typedArray.getBoolean(R.styleable.YWebView_use_text_selection, false)
            overrideUrlLoading =
                typedArray.getBoolean(R.styleable.YWebView_override_url_loading, false)
            typedArray.recycle()
        }
        // 设置WebViewClient
        webViewClient = webClient

        // 根据属性初始化相应功能
        if (useJsBridge) {
            initBridge()
        }
        // Appends the app tag to the default user agent, separated by one space. The theme part is
        // fixed at construction, and a failure leaves the default agent.
        runCatching {
            val defaultUA = settings.userAgentString
            val customUserAgent = "$defaultUA $webViewUA"
            settings.userAgentString = customUserAgent
            val userAgentLog = "YWebView>>>customUserAgent=$customUserAgent"
            if (userAgentLog.isNotBlank()) {
                Timber.d(userAgentLog)
            }
        }
        // 如果是调试模式，则开启 WebView 调试
        if (AppUtils.isAppDebug()) {
            // This setting is static, so it applies to every WebView in the process, but only in
            // debuggable builds.
            setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Tears down in a fixed order. The listener is cleared first so later callbacks reach nobody,
     * the selection helper is destroyed, and the view is detached, which fires
     * onDetachedFromWindow and its close trace if it was attached. Then the page is blanked,
     * loading stopped, JavaScript disabled and history cleared before super.destroy. Any exception
     * is logged and skips the remaining steps.
     */
    override fun destroy() {
        try {
            webViewCallback = null
            textSelectionPopupHelper?.destroy()
            (parent as ViewGroup?)?.removeView(this)
            loadUrl("about:blank")
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            super.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getCurPage(): Page {
        return page
    }

    override fun getCurReferPage(): Page {
        return referPage
    }

    override fun getWebView(): WebView {
        return this
    }

    fun setType(type: String?) {
        this.type = type
    }

    /**
     * Without a bridge, every call returns a new empty map, so entries put into it are not kept.
     */
    fun getCallbacks(): MutableMap<String, OnBridgeCallback> =
        bridgeHelper?.callbacks ?: LinkedHashMap()

    fun callHandler(
        handlerName: String?, data: String?,
        callBack: OnBridgeCallback?
    ) {
        bridgeHelper?.callHandler(
            handlerName,
            data,
            callBack
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initBridge() {
        bridgeHelper = BridgeHelper(this)
        settings.javaScriptEnabled = true
        initTextSelectionPopup()
        kotlin.runCatching {
            javascriptInterface = WebViewJavascriptInterface(
                getCallbacks(), this@YWebView,
                this@YWebView
            )
            javascriptInterface?.apply {
                setTextSelectionPopupHelper(this@YWebView.textSelectionPopupHelper)
                setJsBridgeCallback(this@YWebView.jsBridgeCallback)
                addJavascriptInterface(this, JS_BRIDGE_NAME)
            }
        }
    }

    fun initTextSelectionPopup() {
        // Cancels and drops any previous helper first, so calling this again replaces the helper
        // instead of stacking a second one.
        kotlin.runCatching {
            textSelectionPopupHelper?.cancelSelected()
            textSelectionPopupHelper = null
        }
        kotlin.runCatching {
            // Skipped when text selection is off. A failure in the constructor or in setCallback
            // turns useTextSelection off, so later calls skip it as well.
            if (useTextSelection) {
                textSelectionPopupHelper =
                    WebViewTextSelectionPopupHelper(context, this).apply {
                        setCallback(webTextSelectionPopupCallback)
                    }
                // Reaches an interface only on calls made after initBridge has created one.
                javascriptInterface?.setTextSelectionPopupHelper(textSelectionPopupHelper)
            }
        }.onFailure {
            useTextSelection = false
        }
    }

    /**
     * Not called from init, so the owner must call it. Image loading stays off until
     * onPageFinished, and cached content is used before the network.
     */
    fun configureWebSettings() {
        val customSettings = settings
        // 设置WebSettings

        customSettings.apply {
            loadsImagesAutomatically = false
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            domStorageEnabled = true
            databaseEnabled = true
        }
    }

    private val webViewUA: String
        get() {
            // Built on each access; in night mode, for example, it ends with /Android/themeDark.
            return "wenxiaobai/${AppUtils.getAppVersionName()}/Android/${if (ThemeHelper.isNightModeActive(context)) "themeDark" else "themeLight"}"
        }

    /**
     * @param data    htmlData
     * @param mimeType 内容类型 MIME_HTML
     * @param encoding 编码 ENCODING_UTF8
     */
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        // The first loadData call always consumes firstLoad, whatever the data, and the HTML
        // itself is sent as the url field.
        if (firstLoad) {
            firstLoad = false
            if (!preloading) {
                AllTrace.startSession("com.ixvatia.wenxiaobai.html")
                    ?.add(
                        "1",
                        "launch_page",
                        mapOf(
                            "url" to data,
                            "has_preload" to false,
                            "type" to (type ?: "")
                        )
                    )
            }
        }
        super.loadData(data, mimeType, encoding)
    }

    override fun loadUrl(url: String) {
        // Only http and https URLs consume firstLoad, so about:blank from destroy and the asset
        // error page never count as the launch. If about:blank is loaded and then an https page,
        // the https page is the one reported.
        if (firstLoad && url.startsWith("http")) {
            firstLoad = false
            if (!preloading) {
                AllTrace.startSession("com.ixvatia.wenxiaobai.html")
                    ?.add(
                        "1",
                        "launch_page",
                        mapOf(
                            "url" to url,
                            "has_preload" to false,
                            "type" to (type ?: "")
                        )
                    )
            }
        }
        super.loadUrl(url)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val detachedLog = "YWebView>>>onDetachedFromWindow"
        if (detachedLog.isNotBlank()) {
            Timber.d(detachedLog)
        }
        // Adds the close step and then closes the named session; skipped while preloading.
        if (!preloading) {
            AllTrace.startNamedSession("com.ixvatia.wenxiaobai.html")
                ?.add("4", "close_page", mapOf("type" to (type ?: "")))?.close()
        }
    }

    override fun responseFromWeb(data: String?, callbackId: String?) {
        bridgeHelper?.responseFromWeb(data, callbackId)
    }

    override fun sendToWeb(data: String?) {
        sendToWeb(data, null)
    }

    override fun setLayerType(layerType: Int, paint: Paint?) {
        // Refuses only the hardware layer, and only while the checker reports hardware
        // acceleration as enabled. Software and none layer types pass through.
        if (layerType == LAYER_TYPE_HARDWARE && WebHardwareAccelerationChecker.INSTANCE.isHardwareAccelerationEnabled()) {
            val layerLog = "YWebView>>> setLayerType LAYER_TYPE_HARDWARE Disabled!!!"
            if (layerLog.isNotBlank()) {
                Timber.d(layerLog)
            }
            return
        }
        super.setLayerType(layerType, paint)
    }

    /**
     * 设置加载进度监听
     *
     * @param progressListener 进度监听器
     */
    fun setLoadProgressObserve(progressListener: ProgressListener) {
        // Each call replaces the chrome client, so only the latest listener gets progress.
        // webViewClient is reassigned to the same client, so its behaviour does not change.
        this.progressListener = progressListener
        // 设置WebChromeClient以监听加载进度
        this.webViewClient = webClient
        this.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@YWebView.progressListener?.onProgressChanged2(newProgress)
            }
        }
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        // runCatching is inline, so this return leaves startActionMode with the empty mode, which
        // suppresses the system toolbar while the page draws its own popup. If reading the flag
        // throws, the default mode starts instead.
        runCatching {
            if (textSelectionPopupHelper?.jsSupportCustomTextSelectionPop == true) {
                return actionMode
            }
        }
        return super.startActionMode(callback)
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        // Applies the same rule to the overload that takes a mode type.
        runCatching {
            if (textSelectionPopupHelper?.jsSupportCustomTextSelectionPop == true) {
                return actionMode
            }
        }
        return super.startActionMode(callback, type)
    }

    override fun sendToWeb(data: String?, responseCallback: OnBridgeCallback?) {
        // Sends nothing until initBridge has set bridgeHelper; the same holds for the other bridge
        // calls.
        bridgeHelper?.sendToWeb(data, responseCallback)
    }

    override fun sendToWeb(function: String?, vararg args: Any?) {
        bridgeHelper?.sendToWeb(function, *args)
    }

    /**
     * 加载进度监听器接口
     */
    interface ProgressListener {
        /**
         * 页面开始加载
         */
        fun onPageStarted2()

        /**
         * 加载进度变化
         *
         * @param progress 当前进度（0-100）
         */
        fun onProgressChanged2(progress: Int)
    }

    /**
     * Initialised after the init block, so it reads true only once construction completes. It
     * turns false on the first counted load and is never set back.
     */
    private var firstLoad: Boolean = true
    /**
     * One shared empty mode is returned for every suppressed selection request.
     */
    private val actionMode: ActionMode = EmptyActionMode()
}

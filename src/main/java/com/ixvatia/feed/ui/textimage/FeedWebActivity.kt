/*
 * Shows one feed entry's HTML address in a full-page web view. initView reads the bean from the
 * launch intent. If the address is blank or its scheme is not on the remotely configured
 * whitelist, it finishes at once. Otherwise it sets up the title bar, web view settings, progress
 * bar and bottom actions, then loads the page. The same whitelist check guards every later
 * navigation inside the page. The access level carried by the intent picks the page background and
 * is passed to the VIP gate once setup is done.
 */
package com.ixvatia.feed.ui.textimage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.core.content.res.ResourcesCompat
import com.ixvatia.common.view.ProgressBarController
import com.ixvatia.common.view.YWebView
import com.ixvatia.feed.databinding.ActivityFeedWebviewBinding
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.vip.VipGate
import com.ixvatia.wanyu.vip.VipManager
import app.config3.RemoteConfig
import timber.log.Timber

class FeedWebActivity : FeedBaseActivity<ActivityFeedWebviewBinding>() {

    companion object {
        const val EXTRA_FEED_VALUE = "feedValue"
        const val EXTRA_FEED_ACCESS_LEVEL = "feedAccessLevel"
        const val EXTRA_FEED_DETAIL = "feedDetail"

        /**
         * The bean is read back in initView with getSerializableExtra, so it must travel as a
         * Serializable extra.
         */
        fun start(context: Context, cardItem: FeedBaseBean, accessLevel: Int?) {
            context.startActivity(Intent(context, FeedWebActivity::class.java).apply {
                putExtra(EXTRA_FEED_VALUE, cardItem)
                putExtra(EXTRA_FEED_ACCESS_LEVEL, accessLevel)
            })
        }
    }

    /**
     * When true, initView switches the web view to its JS bridge before any page is loaded.
     */
    private var useJsBridge: Boolean = false
    /**
     * Filled in readIntentExtras, with 0 as the default. It decides the background colour and the
     * level handed to VipGate.
     */
    private var accessLevel: Int = 0

    override fun initView() {
        // A missing extra, or one of another type, gives null here. That leaves url empty, so the
        // activity finishes below.
        val bean = intent.getSerializableExtra(EXTRA_FEED_VALUE) as? FeedBaseBean
        setFeedBean(bean)

        val url = getFeedBean()?.htmlContent ?: ""

        // Returning right after finish skips all view setup, so a rejected page never touches the
        // binding.
        if (url.isBlank() || shouldInterceptUrl(url)) {
            finish()
            return
        }

        getBinding().titleBar.setTitleBarBuilder(
            TitleBar.Builder().title("").titleBackgroundColor(resources.getColor(getTitleBarColorRes()))
        )

        val binding = getBinding().webView
        binding.setType(EXTRA_FEED_DETAIL)

        if (useJsBridge) {
            binding.useJsBridge = true
            binding.initBridge()
        }

        // Each navigation inside the page is checked against the whitelist. Returning true stops
        // the load, so a link whose scheme is not on the list is never followed.
        binding.shouldOverrideUrlLoading = { _, loadingUrl -> shouldInterceptUrl(loadingUrl) }

        binding.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            domStorageEnabled = true
        }

        // This must run before the observer is attached so that progressHelper exists. The safe
        // calls keep progress events silent while it is still null.
        setupProgressBar()
        binding.setLoadProgressObserve(object : YWebView.ProgressListener {
            override fun onProgressChanged2(progress: Int) {
                progressHelper?.setProgress2(progress)
            }

            override fun onPageStarted2() {
                progressHelper?.show()
            }
        })

        getBinding().webView.loadUrl(url)
        val message = "initView url=$url"
        if (message.isNotBlank()) {
            Timber.d(message)
        }
        getBinding().webView.capturePicture()
        setupBottomLayout(getBinding().layoutBottom)
        // updateFeedViews runs only when a bean was set. The VIP check below falls back to an
        // empty card id when there is no bean.
        if (getFeedBean() != null) {
            updateFeedViews()
        }
        initListeners()
        VipGate.checkAccess(this, accessLevel, getFeedBean()?.cardId ?: "")
    }

    /**
     * Created in setupProgressBar and driven only by the web view's progress callbacks.
     */
    private var progressHelper: ProgressBarController? = null

    override fun getBackgroundColorRes(): Int {
        // A normal access level gets the gray page background, and every other level gets black.
        return if (VipManager.isNormalLevel(accessLevel)) {
            com.ixvatia.common.R.color.page_bg_color_gray
        } else {
            com.ixvatia.common.R.color.black
        }
    }

    // 只有协议在远程配置白名单内的地址才放行，其余一律拦截
    private fun shouldInterceptUrl(url: String?): Boolean {
        // Null or empty input, a scheme the list does not contain, and any exception thrown while
        // parsing all fall through to true, so every failure blocks the address.
        try {
            if (!url.isNullOrEmpty()) {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                if (RemoteConfig.instance.webViewWhiteSchemeList.contains(scheme)) {
                    return false
                }
            }
        } catch (e: Throwable) {
        }
        return true
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Falls back to 0 when the extra is absent.
        accessLevel = intent.getIntExtra(
            EXTRA_FEED_ACCESS_LEVEL,
            0
        )
    }

    override fun isFullScreen(): Boolean = false

    private fun setupProgressBar() {
        val drawable = ResourcesCompat.getDrawable(
            resources,
            com.ixvatia.common.R.drawable.webview_progressbar_drawable,
            null
        )
        getBinding().progressBar.progressDrawable = drawable
        progressHelper = ProgressBarController(getBinding().progressBar)
    }

    // 通过 JS 取页面中最大的元素高度，再按屏幕密度换算后设置为 WebView 的高度
    fun measureContentHeight(webView: WebView) {
        // The script walks every element and keeps the largest of scrollHeight, offsetHeight and
        // clientHeight. evaluateJavascript hands that number back as a string to the callback.
        webView.evaluateJavascript(
            """
            (function() {
                function getMaxHeight() {
                    var all = document.getElementsByTagName('*');
                    var max = 0;

                    for (var i = 0; i < all.length; i++) {
                        var el = all[i];
                        var h = Math.max(
                            el.scrollHeight || 0,
                            el.offsetHeight || 0,
                            el.clientHeight || 0
                        );
                        if (h > max) {
                            max = h;
                        }
                    }
                    return max;
                }
                return getMaxHeight();
            })();
        """.trimIndent()
        ) { result ->
            adjustWebViewHeight(webView, result)
        }
    }

    private fun adjustWebViewHeight(webView: WebView, result: String) {
        // A non-numeric result such as "null" parses to 0. It is then treated as a failure and the
        // height is left unchanged.
        val maxHeightInPx = result.toFloatOrNull() ?: 0f
        if (maxHeightInPx <= 0f) {
            val failMessage = "onPageFinished -> 获取网页高度失败，高度值无效：$result"
            if (failMessage.isNotBlank()) {
                Timber.d(failMessage)
            }
            return
        }

        val successMessage = "onPageFinished -> 获取网页高度成功：$maxHeightInPx"
        if (successMessage.isNotBlank()) {
            Timber.d(successMessage)
        }
        // The script measures in CSS pixels, so the value is scaled by screen density. For
        // example, 1200 at density 2.75 becomes 3300 device pixels.
        val density = webView.resources.displayMetrics.density
        val scaledHeightInPx = (maxHeightInPx * density).toInt()
        val params = webView.layoutParams
        params.height = scaledHeightInPx
        // Assigning the params back is what makes the new height take effect in the next layout.
        webView.layoutParams = params
    }
}

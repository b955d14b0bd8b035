/*
 * Shows a URL inside an in-app WebView, or hands it to an external browser when the system extra
 * is "1". initParams reads the immersive flag and access level. initView then reads the other
 * Intent extras and rejects a blank URL or a scheme missing from the remotely configured
 * whitelist. It builds the title bar with an optional share button and adds a full-size YWebView.
 * checkScheme guards both the first load and later navigations, and the WebView is kept in a field
 * so onDestroy can destroy it.
 */
package com.ixvatia.wanyu.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.StringUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.chat.share.ShareUrlPop
import com.ixvatia.common.databinding.ActivityWebviewBinding
import com.ixvatia.common.view.ProgressBarController
import com.ixvatia.common.view.YWebView
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.titlebar.template.TitleBarTemplateImage
import com.ixvatia.wanyu.vip.VipGate
import com.ixvatia.wanyu.vip.VipManager
import app.config3.RemoteConfig
import app.util2.setGone as gone
import app.util2.setVisibleOrGone
import app.util2.show
import share.ShareData
import feed.analytics.FeedAnalyticsData
import feed.analytics.FeedAnalyticsTracker
import toast.Toasts

/**
 * 通用WebView Activity
 * 支持配置化模式，可通过Intent参数定制功能
 */
@Router(uri = "wxb://router/webview")
open class WebActivity : CommBindActivity<ActivityWebviewBinding>(), FeedAnalyticsTracker {
    
    /**
     * Both helpers put only url, title, show_title and supportJs into the Intent, and start leaves
     * showTitle at true. Share, feed, access, immersive and system extras must be added by the
     * caller to the Intent from buildIntent.
     */
    companion object {

        /**
         * 默认跳转方法
         * @param url 跳转地址
         * @param context 上下文对象
         * @param title 标题
         * @param supportJs 是否启用JavaScript
         */
        fun start(
            url: String,
            context: Context,
            title: String? = null,
            supportJs: Boolean = true,
        ) {
            context.startActivity(
                buildIntent(
                    url = url,
                    context = context,
                    title = title,
                    supportJs = supportJs,
                )
            )
        }


        fun buildIntent(
            url: String,
            context: Context,
            title: String? = null,
            showTitle: Boolean = true,
            supportJs: Boolean = true,
        ): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("show_title", showTitle)
                putExtra("supportJs", supportJs)
            }
        }

    }

    /**
     * Set only after loadUrl in initView, so it stays null when the activity finishes early.
     */
    var webView:WebView?=null

    /**
     * 进度条控制器
     */
    var progressBarController: ProgressBarController? = null

    /**
     * 阅读权限等级
     */
    var feedAccessLevel = 0

    /**
     * JS Bridge 注册开关。
     * 默认关闭（WebActivity），WebContainerActivity 子类重写为 true。
     */
    private var jsBridgeEnabled: Boolean = false

    /**
     * Subclasses can override this pair with their own backing field, and initView reads whichever
     * value the running class returns.
     */
    open fun isJsBridgeEnabled(): Boolean = jsBridgeEnabled

    open fun setJsBridgeEnabled(enabled: Boolean) {
        jsBridgeEnabled = enabled
    }

    /**
     * 检查URL协议是否安全
     * @param url 要检查的URL
     * @param showToast 是否显示不支持协议的提示
     * @return true表示不安全需要拦截，false表示安全放行
     */
    fun checkScheme(url: String?, showToast: Boolean = true): Boolean {
        // An exception from parsing or the config lookup is swallowed, and the code falls through
        // to the blocking path below. A null, empty or non-whitelisted URL takes the same path.
        runCatching {
            if (!url.isNullOrEmpty()) {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val config = RemoteConfig
                val whiteSchemeList = config.webViewWhiteSchemeList
                // 如果scheme在白名单中，认为是安全的
                if (whiteSchemeList.contains(scheme)) {
                    return false
                }
            }
        }

        if (showToast) {
            val message = StringUtils.getString(com.ixvatia.wanyu.R.string.web_no_support_scheme)
            // The toast is skipped when the resource text is blank or reads as the word null in
            // any letter case.
            if (!message.isNullOrBlank() && message.toString().lowercase() != "null") {
                Toasts.showShort(message)
            }
        }
        // true means block: initView finishes the activity on it, and it is also returned from the
        // WebView's URL override callback.
        return true
    }

    private fun initProgressBar() {
        // The controller wraps this same progress bar, and the load listener set up in initView
        // reaches it through the nullable field.
        getBinding().progressBar.progressDrawable =  ResourcesCompat.getDrawable(resources, com.ixvatia.common.R.drawable.webview_progressbar_drawable, null)
        progressBarController = ProgressBarController(getBinding().progressBar)
    }

    /**
     * 配置标题栏
     */
    fun setupTitleBar(
        title: String,
        url: String,
        shareData: ShareData.ShareContent?,
        shareAnalyticsData: ShareData.ShareAnalyticsData?
    ) {
        getBinding().titleBar.show()
        getBinding().titleBar.setTitleBarBuilder(
            TitleBar.Builder()
                .title(title)
                .titleBackgroundColor(resources.getColor(pageBackgroundColor()))
        )

        if (shareData != null) {
            // Built once per setup and shared by the click tracking and the ShareCallback, so
            // click, share and success events carry the same page and params.
            val shareAnalytics = WebShareAnalytics(shareAnalyticsData, page)
            shareTemplate = TitleBarTemplateImage(
                this@WebActivity,
                com.ixvatia.chat.R.drawable.chat_icon_wb_share,
                {
                    // The click event is sent only when analytics data exists, and the popup opens
                    // either way.
                    shareAnalyticsData?.let {
                        shareAnalytics.trackEvent(it.clickEventName)
                    }
                    // 分享按钮点击事件
                    ShareUrlPop.show(
                        this@WebActivity,
                        url,
                        shareData.title,
                        shareData.content,
                        listener = ShareCallback(shareAnalyticsData,shareAnalytics)
                    )
                })

            // The right slot gets the share button only when shareData is present.
            getBinding().titleBar.setRight(shareTemplate!!)
        }
    }

    var immersive: String? = null
    var shareTemplate: TitleBarTemplateImage? = null

    /**
     * Immersive only when the extra is exactly "1". Any other value, or no extra, keeps
     * fitsSystemWindows true and lets the title bar show.
     */
    override fun isImmersive() = immersive!=null && immersive == "1"

    override fun initView() {
        // Read first because the external-browser branch below also needs it.
        val url = intent.getStringExtra("url")

        //系统浏览器
        intent.getStringExtra("system").let {
            if (it == "1") {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(intent)
                finish()

                // Returning here skips all WebView setup, since the activity is finishing.
                return
            }
        }

        // Set before setupTitleBar, because WebShareAnalytics is built with this page.
        page = intent.getParcelableExtra<Page>("from")

        val supportJs = intent.getBooleanExtra("supportJs", true)
        val title: String = intent.getStringExtra("title").orEmpty()
        val showTitle = intent.getBooleanExtra("show_title", true)
        // A blank or missing URL ends the activity before any view is built.
        if (url.isNullOrBlank()) {
            finish()
            return
        }

        // 获取分享内容（如果有）
        val shareData = intent.getSerializableExtra("shareData") as? ShareData.ShareContent

        val shareAnalyticsData = intent.getSerializableExtra("shareAnalyticsData") as? ShareData.ShareAnalyticsData

        // 获取type参数
        val type = intent.getStringExtra("type")

        // 获取feedValue参数
        val feedValue = intent.getSerializableExtra("feedValue") as? FeedBaseBean

        // Runs before the scheme check, so the card is bound even if the URL is then rejected.
        feedValue?.let {
            bindCardPage(it, Page.web)
        }

        // Check if URL scheme is safe
        if (checkScheme(url)) {
            finish()
            return
        }

        //标题栏
        if (showTitle) {
            setupTitleBar(title, url, shareData, shareAnalyticsData)
        } else {
            // Either branch is followed by setVisibleOrGone, which hides the bar in immersive mode
            // even after setupTitleBar showed it.
            getBinding().titleBar.gone()
        }

        //沉浸式时隐藏标题栏
        getBinding().titleBar.setVisibleOrGone(showTitle && !isImmersive())
        // 创建WebView
        val web = YWebView(this)
        web.setType(type)
        // The bridge is switched on and initialised before the override callback and before
        // loadUrl.
        if (isJsBridgeEnabled()) {
            web.useJsBridge = true
            web.initBridge()
        }
        // Later navigations are checked against the same whitelist but without a toast, returning
        // true for any non-whitelisted scheme.
        web.shouldOverrideUrlLoading = { _, url ->
            checkScheme(url, false)
        }

        // 配置WebView布局
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The WebView is created in code and added to the root view at full size.
        getBinding().root.addView(web, lp)

        // 配置WebView设置
        web.settings.javaScriptEnabled = supportJs
        web.settings.useWideViewPort = true
        web.settings.domStorageEnabled = true

        // 初始化进度条
        initProgressBar()
        // Forwards each progress value to the controller and shows the bar when a page starts.
        web.setLoadProgressObserve(object : YWebView.ProgressListener {
            override fun onProgressChanged2(progress: Int) {
                progressBarController?.setProgress2(progress)
            }

            override fun onPageStarted2() {
                progressBarController?.show()
            }
        })

        web.loadUrl(url)
        // Kept so onDestroy can release it.
        webView = web

        //按阅读权限等级处理 VIP 逻辑
        VipGate.checkFeedAccess(this, feedAccessLevel, feedValue?.cardId.orEmpty())

    }

    /**
     * 非沉浸式时返回 true
     */
    override fun fitsSystemWindows(): Boolean = !isImmersive()

    /**
     * Unless VipManager grants full access for feedAccessLevel, the status bar is black.
     */
    override fun statusBarColor(): Int = if (VipManager.hasFullAccess(feedAccessLevel)) super.statusBarColor() else  com.ixvatia.common.R.color.black

    override fun pageBackgroundColor(): Int = com.ixvatia.common.R.color.page_bg_color_white

    /**
     * immersive and feedAccessLevel are read here, not in initView. isImmersive, statusBarColor
     * and the VipGate check all depend on them.
     */
    override fun initParams() {
        super.initParams()

        immersive = intent.getStringExtra("immersive")

        feedAccessLevel = intent.getIntExtra("feedAccessLevel", 0)
    }

    /**
     * One instance per activity, exposed through getAnalyticsData. Tracking starts in onResume and
     * stops in onPause.
     */
    private val analyticsData = FeedAnalyticsData()

    override fun getAnalyticsData() = analyticsData

    
    override fun onDestroy() {
        super.onDestroy()
        // Destroyed after super.onDestroy, and the field is then cleared so no reference outlives
        // the activity.
        webView?.destroy()
        webView = null
    }

    /**
     * Filled from the from extra in initView. It stays null when that extra is absent or initView
     * returned before reading it.
     */
    var page: Page? = null

    override fun onPause() {
        super.onPause()
        stopTracking()
    }

    override fun onResume() {
        super.onResume()
        startTracking()
    }
}

/*
 * Hosts the feed home screen: a tab strip bound to a ViewPager2 whose pages come from the tab data
 * emitted by SyncFeedTabWorker's LiveData, plus a search button. initView reads the arguments
 * first, so darkTheme and the exposure flag are set before the views, the lazy tabController and
 * the adapter are built. Each tab emission goes through applyTabs, which detaches the controller,
 * rebuilds the shared tabs list, updates the adapter and layout constraints, then reattaches. The
 * page-change callback keeps currentFragment in sync, and refresh, pause and resume requests are
 * forwarded to it. Page exposure is tracked on resume or unhide, optionally skipping the first
 * time.
 */
package com.ixvatia.feed.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.card.CardRouter
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.ruffian.library.widget.RTextView
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.common.extfun.ellipsize
import com.ixvatia.common.extfun.setPagerTouchSlop
import com.ixvatia.common.view.PagerTabController
import com.ixvatia.feed.R
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.databinding.FragmentFeedHomeBinding
import com.ixvatia.feed.network.data.FeedTabData
import com.ixvatia.feed.utils.sync.workers.SyncFeedTabWorker
import com.ixvatia.model.Page
import com.ixvatia.wanyu.analytics.api.PageExposureTracker
import app.config3.RemoteConfig
import com.ixvatia.login.manager.LoginManager
import text.TextFormatter
import timber.log.Timber
import app.util2.setGone
import app.util2.show
import xn.b_2

/**
 * 首页：顶部 Tab + 底部搜索 + Pager；监听登录 / 对话结束事件。
 */
class FeedHomeFragment : CommBindFragment<FragmentFeedHomeBinding>(), ChildVisibilityListener {

    companion object {
        /**
         * Argument key; when true, the first onResumeTracking call skips the page exposure report
         * and clears the flag instead.
         */
        const val KEY_FIRST_NOT_REPORT_EXPOSURE = "first_not_report_exposure"
        const val KEY_TITLE_NAME = "title_name" ///标题
        /**
         * Argument key for the theme; when absent, darkTheme stays null and is passed as null to
         * the color, drawable, controller and adapter lookups.
         */
        const val KEY_FEED_DARK_THEME = "key_feed_dark_theme"


        /**
         * A null bundle leaves every flag at its default.
         */
        fun newInstance(bundle: Bundle? = null): FeedHomeFragment {
            val fragment = FeedHomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val analytics by lazy {
        FeedAnalyticsReporter(Page.feed, Page.main)
    }
    private var vpAdapter: FeedHomeVpAdapter? = null
    private var firstNotReportExposure = false
    /**
     * The same list is passed to the adapter constructor and to setTabs, and the tab name lambda
     * reads it by position, so applyTabs mutates it in place.
     */
    private val tabs = mutableListOf<FeedTabData>()
    private var currentFragment: Fragment? = null
    /**
     * Limits the hashtag exposure report to once per fragment instance, on the first non-empty tab
     * list.
     */
    private var analyticsStarted = false
    private var darkTheme: Boolean? = null
    private val titleMaxLength: Int = 20
    /**
     * Lazy, so it first touches the binding and darkTheme when applyTabs runs; a missing position
     * or null name gives an empty title, and names are formatted and then shortened to
     * titleMaxLength.
     */
    val tabController: PagerTabController by lazy {
        PagerTabController(
            tabLayout = requireBinding().tabLayout,
            viewPager2 = requireBinding().viewPager2,
            darkMode = darkTheme,
            tabName = { pos ->
                val hashTag = (tabs.getOrNull(pos)?.name?.let {
                    TextFormatter.format(it)
                } ?: "").ellipsize(titleMaxLength)
                hashTag
            }
        )
    }

    // ============ 初始化 =============
    override fun initView() {
        // The arguments must be read before initViews, because darkTheme feeds the background
        // color and search icon there, and observeTabs may create the adapter.
        arguments?.let {
            firstNotReportExposure = it.getBoolean(KEY_FIRST_NOT_REPORT_EXPOSURE, false)
            // containsKey keeps darkTheme null when the key is missing, instead of defaulting it
            // to false.
            if (it.containsKey(KEY_FEED_DARK_THEME)) {
                darkTheme = it.getBoolean(KEY_FEED_DARK_THEME)
            }
        }
        initViews()
        observeTabs()
        observeAccountEvents()
    }

    /** 初始化视图 */
    private fun initViews() {
        setupTabsAndPager()

        //顶部前置登录弹窗曝光上报
        if (LoginManager.shouldShowTopLogin()) {
            analytics?.reportTopLoginExplosion()
        }

        // 底部搜索
        if (LoginManager.isWhitelistMode()) {
            // In whitelist mode the button is hidden, but the click listener and icon below are
            // still set on it.
            requireBinding().botSearch.setGone()
        }
        val botSearch = requireBinding().botSearch
        botSearch.setOnClickListener {
            // 600ms 内的重复点击忽略
            val lastClick = botSearch.getTag(com.ixvatia.base.R.id.id_tag_click)
            // The last accepted click time is kept as a view tag. A click at 1000 ms stores 1000;
            // one at 1400 ms is dropped (400 ≤ 600); one at 1700 ms opens search and stores 1700.
            if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
                botSearch.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                CardRouter.openSearch(getHostContext())
            }
        }
        requireBinding().root.setBackgroundColor(
            y_2.b(
                com.ixvatia.common.R.color.page_bg_color_home_page,
                darkTheme
            )
        )
        requireBinding().botSearch.setImageDrawable(q1_2.g(R.drawable.feed_bot_search, darkTheme))
    }

    /** 观察后台Tab，并映射为页签列表 */
    private fun observeTabs() {
        // Observed with the fragment as owner. Each emission rebuilds all tabs, and a null payload
        // or tagList becomes an empty list.
        SyncFeedTabWorker.tabLiveData().observe(this) {
            var list = it?.tagList
            //只保留后台白名单内的话题
            if (LoginManager.isWhitelistMode()) {
                // Keeps only tabs whose recoChannel is in the remote whitelist; if none match,
                // applyTabs falls back to the placeholder tab.
                list = list?.filter {
                    RemoteConfig.feedTagWhiteList.contains(it.recoChannel)
                }
            }
            applyTabs(list ?: emptyList())
        }
    }

    /** 登录事件与对话结束事件 */
    private fun observeAccountEvents() {
        // The event payload is ignored; any login success just refreshes the page currently shown.
        b_2.d("login_scu_event", Pair::class.java).m(this) {
            refreshCurrentFragment()
        }
        b_2.d("chat_finish_from_main", Int::class.java).m(this) {
            refreshFirstTab()
        }
    }

    /** 当前在第一个 Tab 时，带参数刷新 */
    private fun refreshFirstTab() {
        // Acts only when page 0 is showing; extraParams is set before autoRefresh so that refresh
        // can carry it.
        if (requireBinding().viewPager2.currentItem == 0) {
            vpAdapter?.getCurrentFragment()?.apply {
                extraParams = mapOf("after_chat_load" to "1")
                autoRefresh()
            }
        }
    }

    // =========== 生命周期 =============
    override fun shouldUseLazyLoad() = true

    private fun onPauseTracking() {}

    /**
     * One-shot skip: the first call with the flag set clears it without reporting, and later calls
     * report each time.
     */
    private fun onResumeTracking() {
        if (!firstNotReportExposure) {
            PageExposureTracker.trackPageExposure(Page.feed)
        } else {
            firstNotReportExposure = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            // The isResumed guard means hide/show changes while paused don't track; onResume
            // covers that path.
            if (isResumed) {
                if (!hidden) {
                    onResumeTracking()
                    if ("onResume>>>onHiddenChanged !isHidden".isNotBlank()) {
                        Timber.d("onResume>>>onHiddenChanged !isHidden")
                    }
                } else {
                    onPauseTracking()
                    if ("onPause>>>onHiddenChanged !isHidden".isNotBlank()) {
                        Timber.d("onPause>>>onHiddenChanged !isHidden")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        if ("onPause>>>".isNotBlank()) {
            Timber.d("onPause>>>")
        }
        // Tracks only while visible, because a hidden fragment's tracking goes through
        // onHiddenChanged.
        if (!isHidden) {
            if ("onPause>>> !isHidden".isNotBlank()) {
                Timber.d("onPause>>> !isHidden")
            }
            onPauseTracking()
        }
    }

    override fun onResume() {
        super.onResume()
        if ("onResume>>>".isNotBlank()) {
            Timber.d("onResume>>>")
        }
        if (!isHidden) {
            if ("onResume>>> !isHidden".isNotBlank()) {
                Timber.d("onResume>>> !isHidden")
            }
            onResumeTracking()
        }
    }

    /** 重置首页到第一个Tab，并触发刷新 */
    fun resetToFirstTab() {
        // Does nothing if the adapter or its current fragment is missing. The fragment is captured
        // before the switch to page 0, so the one refreshed is whichever the adapter reported at
        // that moment.
        vpAdapter?.let { adapter ->
            adapter.getCurrentFragment()?.let { f ->
                requireBinding().viewPager2.setCurrentItem(0, false)
                f.autoRefresh()
            }
        }
    }

    // ================= Child ==================
    override fun pauseChild() {
        (currentFragment as? FeedBaseFragment)?.pauseChild()
    }

    override fun resumeChild() {
        (currentFragment as? FeedBaseFragment)?.resumeChild()
    }


    // ================= PagerTabLayout ==================
    /** 应用页签数据，并绑定 Tab 与 VP2。 */
    private fun applyTabs(list: List<FeedTabData>) {
        // The controller is detached while the list and adapter change, and reattached last, after
        // the pager is reset to page 0.
        tabController.detach2()
        tabs.clear()
        tabs.addAll(list)
        // An empty list still yields one page: a FeedTabData(null) placeholder, with the tab strip
        // hidden.
        if (tabs.isEmpty()) {
            //Tabs数据为空，添加PlaceHolder占位FeedFragment
            tabs.add(FeedTabData(null))
            requireBinding().tabLayout.setGone()
        } else {
            requireBinding().tabLayout.show()
            if (!analyticsStarted) {
                analyticsStarted = true
                analytics.reportHashtagExposure()
            }
        }
        // The adapter is created and bound to the pager once; later emissions go through setTabs.
        if (vpAdapter == null) {
            vpAdapter = FeedHomeVpAdapter(tabs, this, this.darkTheme)
            requireBinding().viewPager2.adapter = vpAdapter
        } else {
            vpAdapter?.setTabs(tabs)
        }
        // 根据 Tab 数量调整 tabLayout 的水平偏移
        val constraintLayout = requireBinding().root
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        // Both branches make the same start and end connections; only the bias differs. 0.0 pins
        // the strip left for more than three tabs, and 0.5 centers it for three or fewer,
        // including the lone placeholder.
        if (tabs.size > 3) {
            // 如果 Tab 数量大于3个，让 Tab 靠左
            // 将 tabLayout 的左和右约束分别设置为父布局的左边和搜索按钮的左边
            constraintSet.connect(
                R.id.tabLayout,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                R.id.tabLayout,
                ConstraintSet.END,
                R.id.botSearch,
                ConstraintSet.START
            )

            constraintSet.setHorizontalBias(R.id.tabLayout, 0.0f)
        } else {
            // 如果 Tab 数量小于等于3个，让 Tab 居中
            constraintSet.connect(
                R.id.tabLayout,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                R.id.tabLayout,
                ConstraintSet.END,
                R.id.botSearch,
                ConstraintSet.START
            )

            constraintSet.setHorizontalBias(R.id.tabLayout, 0.5f)
        }

        constraintSet.applyTo(constraintLayout)

        // Uses list.size, not tabs.size, so an empty list gives 1 for the placeholder page; five
        // tabs keep all five pages alive offscreen.
        requireBinding().viewPager2.offscreenPageLimit = maxOf(list.size, 1)
        // Every new tab list returns the pager to the first tab.
        requireBinding().viewPager2.setCurrentItem(0)
        tabController.attach2()
    }

    /** 触发当前 Fragment 刷新（若支持 autoRefresh）。 */
    fun refreshCurrentFragment() {
        (currentFragment as? FeedBaseFragment)?.autoRefresh()
    }


    /** 配置页签监听与 ViewPager2 行为（touch slop）。 */
    @SuppressLint("ClickableViewAccessibility")
    fun setupTabsAndPager() {
        requireBinding().viewPager2.isNestedScrollingEnabled = true
        requireBinding().viewPager2.setPagerTouchSlop()
        // Selecting a tab reports a click; reselecting the current tab also refreshes the current
        // page.
        requireBinding().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                reportTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {
                refreshCurrentFragment()
                reportTabSelected(tab)
            }

            // The title is read from the custom view's tvTab text; tabs without that view, or with
            // empty text, are not reported.
            private fun reportTabSelected(tab: TabLayout.Tab?) {
                val tabTitle =
                    tab?.customView?.findViewById<RTextView>(com.ixvatia.common.R.id.tvTab)?.text?.toString()
                if (!tabTitle.isNullOrEmpty()) analytics.reportHashtagClick(tabTitle)
            }
        })

        // Pager
        requireBinding().viewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This is the only place currentFragment is set, so it stays null until the first
                // page selection. It is the target for pause, resume and refresh.
                currentFragment = vpAdapter?.findFragmentAt(position)
            }
        })
    }
}

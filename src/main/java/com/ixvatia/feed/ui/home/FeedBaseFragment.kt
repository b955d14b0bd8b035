/*
 * Hosts a staggered-grid feed list that reads its setup from fragment arguments, builds a
 * FeedAdapter with optional header and footer adapters, and wires a SmartRefreshLayout for
 * pull-to-refresh and load-more. onRefresh, onLoadMore and autoLoadMore open a feed_list APM
 * trace, set isLoading and ask the FeedViewModel for data. CardLoadObserver watches the resulting
 * LiveData, clears isLoading and passes each state to dealUiState. Visibility changes from
 * onResume, onPause and onHiddenChanged drive exposure tracking, stay-time reports and a refresh
 * after a long absence. EventBus events and topic subscribe events update the matching cards in
 * place.
 */
package com.ixvatia.feed.ui.home

import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import apmconst.ApmConstants
import eventbus.LiveDataBus as LiveBus
import app.util.FeedCache
import cache.FeedCardRecorder
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wp.exposure.RecyclerViewExposureHelper
import com.ixvatia.base.extfun.StaggeredSpaceItemDecoration
import com.ixvatia.common.base.refresh.RefreshFragment
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.common.extfun.showToast
import com.ixvatia.core_third.ttadsdk.TTAdManager
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.analytics.LoadMoreEventType
import com.ixvatia.feed.databinding.FragmentFeedBinding
import com.ixvatia.feed.network.data.FeedLabelReq
import com.ixvatia.feed.ui.detail.FeedDetailActivity
import com.ixvatia.feed.ui.home.adapter.FeedActionCallback
import com.ixvatia.feed.ui.home.adapter.FeedAdapter
import com.ixvatia.feed.ui.home.adapter.FeedFooterAdapter
import com.ixvatia.feed.ui.newssection.FeedDepthNewsActivity
import com.ixvatia.feed.ui.textimage.FeedMdActivity
import com.ixvatia.feed.ui.textimage.FeedTextInternalActivity
import com.ixvatia.feed.ui.textimage.FeedWebActivity
import com.ixvatia.feed.utils.action.CardActionManager
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.feed.utils.apm.FeedOuterTracer
import com.ixvatia.model.Page
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.feed.AdPayloadEntity
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedCommonData
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedMultiImage
import com.ixvatia.model.feed.FeedRequestType
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.model.feed.FeedSubType
import com.ixvatia.model.feed.FeedType
import com.ixvatia.model.topic.Topic
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.event.CardMessageEvent
import com.ixvatia.wanyu.event.CardShowFeedIdEvent
import com.ixvatia.wanyu.vip.VipMockHelper
import com.ixvatia.wy.topics.ui.plaza.TopicViewModel
import config.AdConfig
import config.FeedConfig
import config.MockConfig
import crash.CrashReporter
import debug.DebugStore
import ext.dpToPx
import app.util2.getFirstCompletelyVisiblePosition as findFirstVisiblePosition
import java.util.Locale
import java.util.Random
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import imageload.ImagePreloader
import timber.log.Timber
import toast.Toasts as ToastHelper
import topicrouter.TopicRouter
import trace.TraceManager

/**
 * Subclasses adjust behaviour through the open members: requestType, getSupportFeedTypes,
 * createHeaderAdapter, createFooterAdapter, getPreloadThreshold, isNoDataRefreshEnabled,
 * isLoadMoreEndEnabled and onCardExposureChanged.
 */
open class FeedBaseFragment :
    RefreshFragment<FragmentFeedBinding, FeedResp>(),
    FeedActionCallback,
    ChildVisibilityListener {

    companion object {
        /**
         * These keys are read in initView; the dark-theme key is applied only when present, so
         * darkTheme otherwise stays null.
         */
        const val KEY_FEED_REQ_LABEL: String = "key_feed_req_label"
        const val KEY_LIST_FIRST_TOP_SPACE_SIZE: String = "key_list_first_top_space_size"
        const val KEY_FEED_RECO_CHANNEL: String = "key_feed_reco_channel"
        const val KEY_FEED_USE_LOCAL_CACHE: String = "key_feed_use_local_cache"
        const val KEY_FEED_SUPPORT_CONTRIBUTE: String = "key_feed_support_contribute"
        const val KEY_FEED_DARK_THEME: String = "key_feed_dark_theme"
        const val KEY_ARGUMENT_REFER_PAGE: String = "argument_refer_page"
    }

    /**
     * Scoped to this fragment, so the subscribe calls from list items and initTopicObserver share
     * one instance.
     */
    val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(this).get<TopicViewModel>(
            TopicViewModel::class.java
        )
    }

    /**
     * May be null until onCreate or the first viewModel read; code in this class goes through the
     * viewModel getter.
     */
    var feedViewModel: FeedViewModel? = null

    /**
     * Gates both reading FeedCache in loadLocalCache and writing it in cacheLocalFeeds, and
     * decides whether an apmTracer is created.
     */
    private var useLocalCache: Boolean = false

    var firstTopSpaceSize: Int = 0

    /**
     * Multiplied by the fragment view's height in emptyViewOffsetY; 0 keeps the empty view
     * unshifted.
     */
    var ratio: Float = 0f

    /**
     * Set only when createHeaderAdapter returns an adapter; the exposure callback then subtracts
     * one from list positions.
     */
    var hasHeader: Boolean = false

    /**
     * Null when the argument is absent; it is passed as is to the adapter and the theme-aware
     * colour and drawable lookups.
     */
    var darkTheme: Boolean? = null

    private val supportedFeedTypes: List<FeedType> =
        FeedCommonData.getSupperFeedTypeList()


    /**
     * 性能耗时Tracer
     */
    var apmTracer: FeedOuterTracer? = null
    /**
     * Makes the first onPageShown rebind every item once.
     */
    var resumedOnce = false

    private var imagePreloader: ImagePreloader? = null

    /**
     * Shared with CardLoadObserver: true from the start of a request until its Success or Error
     * state, and it blocks onLoadMore and autoLoadMore in between.
     */
    internal var isLoading = false
    var feedAdapter: FeedAdapter? = null

    private var layoutManager: StaggeredGridLayoutManager? = null
    open var feedAnalytics: FeedAnalyticsReporter? = null
    private var exposureHelper: RecyclerViewExposureHelper<FeedAnalyticsReporter.CardItemAnalyticsData>? =
        null

    open var feedPage: Page = Page.feed
    open var referPage: Page = Page.main

    /**
     * Sent only with the next refresh; onRefresh sets it back to null after passing it on.
     */
    var extraParams: Map<String, String>? = null

    /**
     * Starts at construction time, so the first onPageShown measures the background time from when
     * the fragment was created.
     */
    private var lastPauseTime: Long = System.currentTimeMillis()
    private var lastResumeTime: Long = System.currentTimeMillis()
    /**
     * ViewModelProvider(this) returns the same instance for this fragment, so calling this again
     * does not replace the model's state.
     */
    fun createViewModel(): FeedViewModel {
        return ViewModelProvider(this).get<FeedViewModel>(FeedViewModel::class.java)
    }

    /**
     * Returns true here, so the News branches in the click and exposure handlers are skipped
     * unless a subclass overrides this.
     */
    @get:Deprecated("快讯下线了")
    override val isFlashNewsOffline: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored statically so FeedOuterTracer can measure from page creation, and onPageShown
        // records it once.
        FeedOuterTracer.setPageCreateTime(SystemClock.elapsedRealtime())
        feedViewModel = createViewModel()
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and unregistered in onDestroy; without the unregister
        // the bus would keep delivering to a destroyed fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedAdapter?.release()
        apmTracer?.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Acts only while resumed: hiding or showing a resumed fragment counts as a pause or show,
     * while onResume and onPause handle the rest. Failures are reported and swallowed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            if (isResumed) {
                if (!hidden) {
                    onPageShown()
                } else {
                    onPagePaused()
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            CrashReporter.report(throwable, "FeedFragment")
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause>>>")
        // A hidden fragment already ran onPagePaused when it was hidden, so it is skipped here to
        // avoid a second stay report.
        if (!isHidden) {
            Timber.d("onPause>>> !isHidden")
            onPagePaused()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume>>>")
        if (!isHidden) {
            Timber.d("onResume>>>!isHidden")
            onPageShown()
        }
    }

    /**
     * Creates the ViewModel on demand, so code that runs before onCreate's assignment still gets
     * one.
     */
    val viewModel: FeedViewModel
        get() {
            if (feedViewModel == null) {
                feedViewModel = createViewModel()
            }
            return feedViewModel!!
        }

    /**
     * The order matters: arguments fill the ViewModel before initAnalytics reads them, analytics
     * exists before the adapter takes it, the adapter exists before the cache is loaded into it,
     * and the refresh layout is bound before the first auto refresh is posted.
     */
    override fun initView() {
        arguments?.let { arguments ->
            referPage = arguments.getParcelable<Page>(KEY_ARGUMENT_REFER_PAGE) ?: Page.main
            useLocalCache = arguments.getBoolean(KEY_FEED_USE_LOCAL_CACHE, false)
            firstTopSpaceSize = arguments.getInt(KEY_LIST_FIRST_TOP_SPACE_SIZE, 0)
            viewModel.labelReq = arguments.getSerializable(KEY_FEED_REQ_LABEL) as? FeedLabelReq
            viewModel.recoChannel = arguments.getSerializable(KEY_FEED_RECO_CHANNEL) as? Int
            if (arguments.containsKey(KEY_FEED_DARK_THEME)) {
                darkTheme = arguments.getBoolean(KEY_FEED_DARK_THEME)
            }
        }
        // Without local cache no tracer exists, so reportLocalCardIds and reportNetworkDraw do
        // nothing.
        if (useLocalCache) {
            apmTracer = FeedOuterTracer()
        }
        getBinding().root.helper.i0(y_2.d(com.ixvatia.feed.R.array.feed_page_bg_gradient, darkTheme))
        initAnalytics()
        initRecyclerView()
        loadLocalCache()
        initRefreshView()
        initBackButton()
        initTopicObserver()
        // Rebinds every card when the privacy status event fires, for as long as this fragment's
        // lifecycle is active.
        LiveBus.get("privacy_status_event", String::class.java).observe(this) {
            feedAdapter?.notifyDataSetChanged()
        }
        scheduleFirstAutoRefresh()
    }

    open fun initAnalytics() {
        feedAnalytics = FeedAnalyticsReporter(feedPage, referPage, viewModel.labelReq, viewModel.recoChannel)
    }

    private fun initRecyclerView() {
        val feedRV = getBinding().feedRV
        // 横屏/折叠屏展开时使用三列
        val spanCount = if (isWideScreen || isTablet) 3 else 2
        layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        feedRV.layoutManager = layoutManager
        feedRV.addItemDecoration(StaggeredSpaceItemDecoration(4.dpToPx(), 4.dpToPx()))
        val adapter = FeedAdapter(getHostContext(), this, feedAnalytics, darkTheme)
        // The header goes in at index 0 before the feed items, and hasHeader lets the exposure
        // callback correct positions for it.
        createHeaderAdapter()?.let {
            hasHeader = true
            adapter.helper.addBeforeAdapter(0, it)
        }
        createFooterAdapter()?.let {
            adapter.helper.addAfterAdapter(it)
        }
        // Copies streamId, requestId and type onto the bean before it is handed to the detail page
        // and analytics.
        adapter.addOnItemChildClickListener(com.ixvatia.feed.R.id.root) { baseAdapter, _, position ->
            val item = baseAdapter.getItem(position) ?: return@addOnItemChildClickListener
            val feedBaseBean = item.feedBaseBean ?: return@addOnItemChildClickListener
            feedBaseBean.streamId = item.streamId
            feedBaseBean.requestId = item.requestId
            feedBaseBean.type = item.type
            var subType = FeedSubType.Default.type
            // A click ad is tried only for non-ad cards whose access level is null or at most 0; a
            // card with level 10 shows none.
            if (item.type != FeedType.FeedAdvertisement.value) {
                val feedAccessLevel = item.feedAccessLevel
                if (feedAccessLevel == null || feedAccessLevel <= 0) {
                    tryShowClickAd(item.cardId)
                }
            }
            // Picks the destination by card type; a type matching no branch opens nothing but is
            // still reported as a detail click, while an agent card without bot info returns
            // before reporting.
            if (!isFlashNewsOffline && position == 0 && item.cardType == FeedSubType.News.type) {
                FeedDepthNewsActivity.startActivity(getHostActivity(), item, feedPage, viewModel.labelReq)
                subType = FeedSubType.News.type
            } else if (item.type == FeedType.FeedText.value || item.type == FeedType.FeedImageVideo.value) {
                FeedTextInternalActivity.startActivity(getHostActivity(), item, Page.feed)
            } else if (item.type == FeedType.FeedOld.value) {
                FeedDetailActivity.startActivity(getHostActivity(), item, Page.feed)
            } else if (item.type == FeedType.FeedCardV2.value || item.type == FeedType.FeedCardV3.value) {
                FeedTextInternalActivity.startActivity(getHostActivity(), item, Page.feed)
            } else if (item.type == FeedType.FeedUrl.value) {
                FeedWebActivity.start(adapter.context, feedBaseBean, item.feedAccessLevel)
            } else if (item.type == FeedType.FeedMarkdown.value) {
                FeedMdActivity.start(adapter.context, feedBaseBean, item.feedAccessLevel)
            } else if (item.type == FeedType.FeedAgent.value) {
                val botInfo = item.newBot?.botInfo ?: return@addOnItemChildClickListener
                ChatRouter.openChat(
                    getHostActivity(),
                    ChatPageArguments(botInfo, feedPage),
                    feedBaseBean = feedBaseBean
                )
            }
            feedAnalytics?.reportCardDetailClick(feedBaseBean, subType)
            CardActionManager.statsAction(feedBaseBean.cardId, CardRealAction.showImageTextDetail)
        }
        // Topic label click opens the topic page, with the same click-ad rule as the card body.
        adapter.addOnItemChildClickListener(com.ixvatia.feed.R.id.vFeedTopic) { baseAdapter, _, position ->
            val item = baseAdapter.getItem(position) ?: return@addOnItemChildClickListener
            val topic = item.feedBaseBean?.topic ?: return@addOnItemChildClickListener
            if (item.type != FeedType.FeedAdvertisement.value) {
                val feedAccessLevel = item.feedAccessLevel
                if (feedAccessLevel == null || feedAccessLevel <= 0) {
                    tryShowClickAd(item.cardId)
                }
            }
            TopicRouter.openTopic(
                getHostContext(),
                topic,
                feedPage,
                source = TopicRouter.Source.feed_list_item,
                cardId = item.cardId
            )
        }
        // Subscribes straight from the card; the result toast comes from TopicSubscribeCallback,
        // and the list update from initTopicObserver.
        adapter.addOnItemChildClickListener(com.ixvatia.feed.R.id.subscribedTopic) { baseAdapter, _, position ->
            val item = baseAdapter.getItem(position) ?: return@addOnItemChildClickListener
            val topic = item.feedBaseBean?.topic ?: return@addOnItemChildClickListener
            if (item.type != FeedType.FeedAdvertisement.value) {
                val feedAccessLevel = item.feedAccessLevel
                if (feedAccessLevel == null || feedAccessLevel <= 0) {
                    tryShowClickAd(item.cardId)
                }
            }
            topicViewModel.subscribeTopic(topic, callback = TopicSubscribeCallback)
        }
        adapter.addOnViewAttachStateChangeListener(object : BaseQuickAdapter.OnViewAttachStateChangeListener {
            override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            }

            // Attaching a view near the end of the list triggers the next page before the user
            // reaches the bottom.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (!canAutoLoadMore()) {
                    return
                }
                val currentAdapter = feedAdapter ?: return
                // 距离列表末尾不足预加载阈值时自动加载更多
                if (holder.bindingAdapterPosition + getPreloadThreshold() >= currentAdapter.itemCount) {
                    autoLoadMore()
                }
            }

            // Checks both the fragment's isLoading flag and the refresh layout's state, so a
            // preload never overlaps a running refresh or load-more.
            fun canAutoLoadMore(): Boolean {
                return !isLoading &&
                    !getBinding().refreshLayout.isLoading &&
                    !getBinding().refreshLayout.D()
            }
        })
        feedAdapter = adapter
        // Uses the helper's adapter, which carries the header and footer added above, not the bare
        // FeedAdapter.
        feedRV.adapter = adapter.helper?.adapter
        exposureHelper = RecyclerViewExposureHelper<FeedAnalyticsReporter.CardItemAnalyticsData>(
            getBinding().feedRV, 1, this, null
        ) exposure@{ bindExposureData, position, inExposure ->
            try {
                // Exposure positions count the header row; example: with a header, list position 3
                // maps to adapter item 2.
                val realPosition = if (hasHeader) position - 1 else position
                val item = feedAdapter?.getItem(realPosition) ?: return@exposure
                // A hidden page reports no exposure or stay, even though the helper still calls
                // back.
                if (isHidden) {
                    Timber.d("RecyclerViewExposureHelper callback page isHidden")
                    return@exposure
                }
                // Called before the exposure and stay reports, for both entering and leaving
                // exposure.
                onCardExposureChanged(bindExposureData, realPosition, inExposure, item.feedBaseBean)
                if (inExposure) {
                    Timber.d("-Card曝光埋点：$bindExposureData ")
                    val currentTimeMillis = System.currentTimeMillis()
                    // The start time is kept on the exposure data so the later leave callback can
                    // compute the stay.
                    bindExposureData.startTime = currentTimeMillis
                    item.feedBaseBean?.let { feedBaseBean ->
                        val subType =
                            if (!isFlashNewsOffline && position == 0 && feedBaseBean.cardType == FeedSubType.News.type) {
                                FeedSubType.News.type
                            } else {
                                FeedSubType.Default.type
                            }
                        feedAnalytics?.reportFeedItemExposure(feedBaseBean, subType)
                    }
                    item.feedBaseBean?.cardId?.let { cardId ->
                        CardActionManager.statsExposure(cardId, currentTimeMillis)
                    }
                    return@exposure
                }
                Timber.d("Card停留埋点: $bindExposureData")
                // Example: exposed at 10,000 ms and leaving at 13,500 ms gives a 3,500 ms stay.
                val stayTime = System.currentTimeMillis() - bindExposureData.startTime
                item.feedBaseBean?.let { feedBaseBean ->
                    feedAnalytics?.reportFeedStay(feedBaseBean, stayTime)
                }
                item.feedBaseBean?.cardId?.let { cardId ->
                    CardActionManager.statsDuration(cardId, stayTime)
                }
                item.imageVideo?.let { imageVideo ->
                    feedAnalytics?.reportImageVideoCard(imageVideo)
                    feedAnalytics?.reportVideoPlayDuration(imageVideo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills the list from the local cache before any network data; the end time is recorded only
     * when the cache had entries.
     */
    fun loadLocalCache() {
        if (!useLocalCache) return
        apmTracer?.recordTime("key_local_data_load_start_time")
        val list = FeedCache.getCachedFeedList()
        if (list.isEmpty()) return
        apmTracer?.recordTime("key_local_data_load_end_time")
        // Drops cached cards of types this fragment does not display before they reach the
        // adapter.
        val feedList = FeedCommonData.getSupportDisplayFeedListForOldVersionCache(list, getSupportFeedTypes())
        reportLocalCardIds(feedList.mapNotNull { it.feedBaseBean?.cardId })
        feedAdapter?.addAll(feedList)
    }

    fun initRefreshView() {
        val refreshLayout = getBinding().refreshLayout
        bindRefreshLayout(refreshLayout)
        getBinding().refreshLayout.B()
        getBinding().refreshLayout.b(true)
        getBinding().refreshLayout.l0(isNoDataRefreshEnabled())
        getBinding().refreshLayout.g0(false)
        // Created once here and shared with the observer, which stamps and reads the request start
        // time in it.
        val cardLoadTime = Ref.LongRef()
        viewModel.feedLiveData.observe(this, CardLoadObserver(cardLoadTime, this))
    }

    /**
     * Stores the layout in refreshLayout, which autoRefresh, checkNoData, loadDataFinish and
     * scheduleFirstAutoRefresh later use.
     */
    override fun bindRefreshLayout(refreshLayout: SmartRefreshLayout) {
        this.refreshLayout = refreshLayout
        refreshLayout.b(false)
        refreshLayout.setOnRefreshListener {
            Timber.d("OnRefreshListener onRefresh------")
            onRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            Timber.d("OnLoadMoreListener onLoadMore------")
            onLoadMore()
        }
        refreshLayout.l0(false)
    }

    /**
     * The top margin is 12dp plus the status bar height, so the back button sits below the status
     * bar.
     */
    private fun initBackButton() {
        (getBinding().ivBack.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.setMargins(
                params.leftMargin,
                12.dpToPx() + ImmersionBar.getStatusBarHeight(getHostActivity()),
                params.rightMargin,
                params.bottomMargin
            )
        }
        val ivBack = getBinding().ivBack
        ivBack.setOnClickListener(BackClickListener(ivBack, this))
    }

    /**
     * Persists card actions and reports the time since the last resume, with the last list item,
     * as list stay time.
     */
    private fun onPagePaused() {
        Timber.d("pagePause>>>")
        CardActionManager.persistActions()
        feedAnalytics?.reportListStay(
            System.currentTimeMillis() - lastResumeTime,
            feedAdapter?.items?.lastOrNull()
        )
        lastPauseTime = System.currentTimeMillis()
        feedAdapter?.onPagePause()
        exposureHelper?.l()
    }

    private fun onPageShown() {
        // The first show after creation rebinds every item once.
        if (!resumedOnce) {
            resumedOnce = true
            feedAdapter?.notifyDataSetChanged()
        }
        Timber.d("pageResume>>>")
        // Only the first page created records page_create_time, and overwrite false keeps an
        // earlier value.
        if (FeedOuterTracer.isFirstPageCreate()) {
            apmTracer?.recordTime("page_create_time", overwrite = false)
            FeedOuterTracer.setFirstPageCreate(false)
        }
        lastResumeTime = System.currentTimeMillis()
        // 后台停留超过配置时长后重新拉取数据
        if ((System.currentTimeMillis() - lastPauseTime) / 1000 >= FeedConfig.getFeedBgRefreshTime()) {
            Timber.d("getFeedBgRefreshTime--------")
            onRefresh()
        }
        feedAdapter?.onPageResume()
        exposureHelper?.p()
        feedAnalytics?.reportPageShow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 横屏/折叠屏展开时调整列数
        val newSpanCount = if (isWideScreen || isTablet) 3 else 2

        // setSpanCount is called only when the column count changes; if layoutManager is null the
        // safe call does nothing.
        if (layoutManager == null || newSpanCount != layoutManager!!.getSpanCount()) {
            Timber.d("onConfigurationChanged spanCount:" + newSpanCount)
            layoutManager?.setSpanCount(newSpanCount)
        }
    }

    /**
     * Applied in initRefreshView and again after each checkNoData.
     */
    open fun isNoDataRefreshEnabled(): Boolean {
        return true
    }

    /**
     * 是否开启加载更多到底提示
     *
     * @return true 开启加载到底提示，false 关闭
     */
    open fun isLoadMoreEndEnabled(): Boolean {
        return false
    }

    open fun getSupportFeedTypes(): List<FeedType> {
        return supportedFeedTypes
    }

    /**
     * Reapplies the no-data refresh setting after the base class's empty-state handling.
     */
    override fun checkNoData(empty: Boolean, showRefreshBtn: Boolean) {
        Timber.d("checkNoData------")
        super.checkNoData(empty, showRefreshBtn)
        refreshLayout?.l0(isNoDataRefreshEnabled())
    }

    /**
     * Filters the response to the supported types for this requestType and records each result in
     * FeedCardRecorder.
     */
    fun getDisplayFeedList(data: FeedResp): List<FeedItem> {
        val supportDisplayFeedList = data.getSupportDisplayFeedList(getSupportFeedTypes(), requestType)
        FeedCardRecorder.record(supportDisplayFeedList)
        return supportDisplayFeedList
    }

    override fun getItems(): List<Any> {
        return feedAdapter?.items ?: emptyList()
    }

    /**
     * Does not check isLoading, so a refresh can start while a load-more is running; it always
     * sets the flag again.
     */
    override fun onRefresh() {
        Timber.d("loadData--------")
        // Only the outer stream asks the host activity for a refresh source, and only a non-null
        // source scrolls the list to the top.
        val refreshSource = if (requestType == FeedRequestType.outer_stream) {
            (getHostActivity() as? FeedRefreshSourceProvider)?.getRefreshSource()
        } else {
            null
        }
        val traceManager = TraceManager.instance
        traceManager.startTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.BEGIN_LOAD_FEEDS
            session.addEvent(
                event.eventName,
                event.eventDesc,
                mapOf("type" to ApmConstants.FeedList.LoadType.REFRESH.type)
            )
        }
        traceManager.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.REMOTE_DATA_REQUEST
            session.addStage(event.eventName, event.eventDesc)
        }
        isLoading = true
        exposureHelper?.m()
        // useLocalCachedFeeds is true when the adapter already shows items, cached or loaded.
        viewModel.requestFeed(
            requestMode = RefreshMode.refresh,
            useLocalCachedFeeds = hasFeedData(),
            lifecycleOwner = getHostActivity(),
            extraParams = extraParams,
            apmTracer = apmTracer
        )
        if (refreshSource != null) {
            val firstPosition = layoutManager?.findFirstVisiblePosition()
            if (firstPosition != null && firstPosition != 0) {
                getBinding().feedRV.scrollToPosition(0)
            }
        }
        // extraParams apply to this one request only.
        extraParams = null
        feedAnalytics?.reportListRefresh()
    }

    /**
     * Both reports run inside runCatching so their failure cannot stop the base class's finish
     * handling.
     */
    override fun loadDataFinish(showRefreshBtn: Boolean, suc: Boolean, resp: BaseResponse<FeedResp>?) {
        Timber.d("loadDataFinish------")
        refreshLayout?.R()
        runCatching {
            reportNetworkDraw(suc, resp)
            preloadFirstScreenImages(suc, resp)
        }
        super.loadDataFinish(showRefreshBtn, suc, resp)
    }

    /**
     * The trace event is added before the isLoading check, so an ignored tap still opens a trace.
     */
    override fun onLoadMore() {
        Timber.d("loadMoreData--------")
        feedAnalytics?.reportLoadMoreRecord(LoadMoreEventType.manual_load_trigger)
        val traceManager = TraceManager.instance
        traceManager.startTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.BEGIN_LOAD_FEEDS
            session.addEvent(
                event.eventName,
                event.eventDesc,
                mapOf("type" to ApmConstants.FeedList.LoadType.LOAD_MORE.type)
            )
        }
        if (isLoading) return
        exposureHelper?.m()
        traceManager.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.REMOTE_DATA_REQUEST
            session.addStage(event.eventName, event.eventDesc)
        }
        // Passes the last shown card's id, or null for an empty list, with the load-more request.
        viewModel.requestFeed(
            requestMode = RefreshMode.loadMore,
            lifecycleOwner = getHostActivity(),
            autoLoadRequestCardId = feedAdapter?.items?.lastOrNull()?.cardId
        )
        feedAnalytics?.reportListLoadMore()
        isLoading = true
    }

    /**
     * 自动加载更多数据
     */
    fun autoLoadMore() {
        // Checked first, so a preload while a request is running leaves no trace and no analytics.
        if (isLoading) return
        Timber.d("autoLoadMoreData--------")
        val traceManager = TraceManager.instance
        traceManager.startTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.BEGIN_LOAD_FEEDS
            session.addEvent(
                event.eventName,
                event.eventDesc,
                mapOf("type" to ApmConstants.FeedList.LoadType.PRE_LOAD_MORE.type)
            )
        }
        traceManager.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.REMOTE_DATA_REQUEST
            session.addStage(event.eventName, event.eventDesc)
        }
        feedAnalytics?.reportLoadMoreRecord(LoadMoreEventType.auto_preload_trigger)
        exposureHelper?.m()
        viewModel.requestFeed(
            requestMode = RefreshMode.autoLoadMore,
            lifecycleOwner = getHostActivity(),
            autoLoadRequestCardId = feedAdapter?.items?.lastOrNull()?.cardId
        )
        feedAnalytics?.reportListLoadMore()
        isLoading = true
    }

    override fun onCardAction(feedBaseBean: FeedBaseBean, action: CardRealAction) {
    }

    /**
     * Toasts only when the device reports no connection; a server error while online shows nothing
     * here.
     */
    fun checkNetworkAndToast() {
        if (!NetworkUtils.isConnected()) {
            getString(com.ixvatia.base.R.string.base_network_disconnect).showToast()
        }
    }

    fun onAvatarClick(item: FeedItem) {
    }

    override fun feedLike(feedBaseBean: FeedBaseBean, position: Int, like: Boolean) {
    }

    fun onMoreClick(feedBaseBean: FeedBaseBean, position: Int) {
    }

    open fun onTopicUpdated(topic: Topic) {
    }

    override fun onMultiImageClick(
        srcView: ImageView,
        currentPosition: Int,
        urls: List<String>,
        data: FeedMultiImage
    ) {
    }

    fun onRetryClick() {
        Timber.d("onRetryClick--------")
        reload()
        autoRefresh()
    }


    /**
     * A smallest width of 600dp or more counts as a tablet.
     */
    val isTablet: Boolean
        get() = resources.configuration.smallestScreenWidthDp >= 600

    val isWideScreen: Boolean
        get() {
            val displayMetrics = context?.resources?.displayMetrics
            // Example: 1080 by 2400 gives 0.45 and is not wide, while 2400 by 1080 gives 2.22 and
            // is; without a context both sides fall back to 1, giving 1.0, which counts as wide.
            val screenRatio =
                (displayMetrics?.widthPixels ?: 1).toFloat() / (displayMetrics?.heightPixels
                    ?: 1)
            return screenRatio > 0.75f
        }

    override fun feedShare(
        feedBaseBean: FeedBaseBean,
        position: Int,
        template: String?,
        view: View?
    ) {
    }

    /**
     * 初始化话题观察者
     */
    fun initTopicObserver() {
        // The page is set before observing so subscribe events are attributed to this fragment's
        // page.
        topicViewModel.page = feedPage
        topicViewModel.observeSubscribeEvent(this) { changeTopic ->
            changeTopic ?: return@observeSubscribeEvent
            // 同步列表中同一话题的订阅状态
            feedAdapter?.items?.forEachIndexed { index, item ->
                val topic = item.feedBaseBean?.topic
                // Only items with the same topic id whose subscribed flag differs are changed, and
                // the Subscribed payload rebinds just that part of each card.
                if (topic != null && topic.topicId == changeTopic.topicId &&
                    topic.subscribed != changeTopic.subscribed
                ) {
                    topic.updateData(changeTopic)
                    feedAdapter?.notifyItemChanged(index, FeedAdapter.FeedPayloadType.Subscribed)
                }
            }
            onTopicUpdated(changeTopic)
        }
    }

    /**
     * Number of items before the end at which the attach listener starts a preload; read from
     * FeedConfig on each check.
     */
    open fun getPreloadThreshold(): Int {
        return FeedConfig.getLoadMorePreloadCount()
    }

    fun preloadFirstScreenImages(suc: Boolean, resp: BaseResponse<FeedResp>?) {
        if (suc) {
            val feedList = if (resp?.data != null) getDisplayFeedList(resp.data) else emptyList()
            // Only the first two display cards contribute URLs, each of which may give several.
            val imageUrls = feedList.take(2).mapNotNull { it.feedBaseBean?.imagePreloadUrlList }.flatten()
            // With nothing to preload, or on failure, the feed_list trace is finished here;
            // otherwise ImageLoadCallback records the image stages.
            if (imageUrls.isEmpty()) {
                TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.finish()
            } else {
                imagePreloader = ImagePreloader(imageUrls, ImageLoadCallback())
            }
        } else {
            TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.finish()
        }
    }

    fun reportLocalCardIds(ids: List<String>) {
        val tracer = apmTracer
        // Runs only with an enabled tracer and at least one id; ids are stored in list toString
        // form, like [c1, c2].
        if (tracer != null && tracer.isEnabled() && ids.isNotEmpty()) {
            try {
                apmTracer?.let { currentTracer ->
                    currentTracer.setLocalCardIds(ids.toString())
                    val feedRV = getBinding().feedRV
                    // The drawn time is taken just before the next frame draws the list with the
                    // cached cards.
                    feedRV.doOnPreDraw {
                        currentTracer.onLocalDataDrawn()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Colours and the button background follow darkTheme, which may be null.
     */
    override fun setupNoDataView(tvHint: TextView, btnRefresh: Button) {
        tvHint.setTextColor(y_2.b(com.ixvatia.base.R.color.common_no_data_text_color, darkTheme))
        btnRefresh.setTextColor(y_2.b(com.ixvatia.base.R.color.base_view_button_standard_text, darkTheme))
        btnRefresh.background = q1_2.g(com.ixvatia.base.R.drawable.base_view_button_standard_bg_normal, darkTheme)
    }

    /**
     * Records draw timing for network data only when the tracer is enabled; it reads the adapter's
     * current items, not the response.
     */
    fun reportNetworkDraw(suc: Boolean, resp: BaseResponse<FeedResp>?) {
        val tracer = apmTracer
        if (tracer != null && tracer.isEnabled()) {
            try {
                apmTracer?.let { currentTracer ->
                    currentTracer.recordTime("network_data_draw_start_time")
                    // 0 marks success and 1 failure.
                    currentTracer.setNetworkError(if (suc) 0 else 1)
                    if (suc) {
                        val feedList = feedAdapter?.items ?: emptyList()
                        val cardIds = feedList.mapNotNull { it.feedBaseBean?.cardId }
                        val imageUrls = feedList.take(2).mapNotNull { it.feedBaseBean?.imagePreloadUrlList }.flatten()
                        currentTracer.setNetworkCardIds(if (cardIds.isEmpty()) "" else cardIds.toString())
                        currentTracer.setFirstScreenImageCount(imageUrls.size)
                        currentTracer.setFromCache(false)
                        currentTracer.setRequestId(resp?.requestId ?: "")
                        currentTracer.setImageUrls(imageUrls)
                        val feedRV = getBinding().feedRV
                        feedRV.doOnPreDraw {
                            currentTracer.onNetworkDataDrawn()
                        }
                        // Returns so that onNetworkFailed runs only on the failure path.
                        return
                    }
                    currentTracer.onNetworkFailed()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun onCardExposureChanged(
        bindExposureData: FeedAnalyticsReporter.CardItemAnalyticsData,
        position: Int,
        inExposure: Boolean,
        feedBaseBean: FeedBaseBean?
    ) {
    }

    /**
     * Replaces the whole list and scrolls smoothly back to the top.
     */
    override fun onRefreshData(data: FeedResp) {
        val list = getDisplayFeedList(data)
        feedAdapter?.submitList(list)
        getBinding().feedRV.smoothScrollToPosition(0)
        // When cards came back but none is supported by this version, asks the user to update; an
        // empty list shows no prompt.
        val cards = data.cards
        // 返回的卡片当前版本均不支持时提示升级
        if (!cards.isNullOrEmpty() && cards.none { it.curVersionSupportFeedType() }) {
            val updateMsg = getString(com.ixvatia.common.R.string.feed_app_update_msg)
            // A blank string or the literal null is never shown.
            if (updateMsg.isNotBlank() && updateMsg.lowercase(Locale.ROOT) != "null") {
                ToastHelper.showShort(updateMsg)
            }
        }
    }

    /**
     * Appends the page to the list; with mocking enabled the items first pass through
     * mockFeedList.
     */
    override fun onDataLoaded(data: FeedResp, refreshMode: RefreshMode?) {
        val list = getDisplayFeedList(data)
        val mockDataRate = DebugStore.get("mock_feed_stream_data_rate", 0.0f)
        val mockLevelConfig = DebugStore.get("mock_feed_level_config", "")
        // The level config may be null, and mockFeedList then leaves access levels as they are.
        val levelConfig = Gson().fromJson(mockLevelConfig, VipMockHelper.LevelConfig::class.java)
        val displayList = if (MockConfig.isMockFeedEnabled()) mockFeedList(list, mockDataRate, levelConfig) else list
        feedAdapter?.addAll(displayList)
        // A success record is sent only for a non-empty page; any mode other than autoLoadMore
        // counts as manual.
        if (list.isNotEmpty()) {
            val eventType = if (refreshMode == RefreshMode.autoLoadMore) {
                LoadMoreEventType.auto_preload_success
            } else {
                LoadMoreEventType.manual_load_success
            }
            feedAnalytics?.reportLoadMoreRecord(eventType)
        }
        // The end-of-list toast needs the hook enabled, a manual load-more and an empty page.
        if (isLoadMoreEndEnabled() && refreshMode == RefreshMode.loadMore && list.isEmpty()) {
            val endMsg = getString(com.ixvatia.common.R.string.common_load_more_to_the_end)
            if (endMsg.isNotBlank() && endMsg.lowercase(Locale.ROOT) != "null") {
                ToastHelper.showShort(endMsg)
            }
        }
    }

    /**
     * Example: a ratio of 0.2 and a 1,000 px view give an offset of 200 px; without a view it is
     * 0.
     */
    override fun emptyViewOffsetY(): Float {
        return ratio * (view?.height ?: 0)
    }

    open fun autoRefresh() {
        if (refreshLayout?.D() == true) {
            return
        }
        // Scrolls to the top before asking the refresh layout to refresh.
        getBinding().feedRV.scrollToPosition(0)
        Timber.d("autoRefresh--------")
        refreshLayout?.K()
    }

    /**
     * Also decides whether the refresh request may use locally cached feeds.
     */
    open fun hasFeedData(): Boolean {
        return !feedAdapter?.items.isNullOrEmpty()
    }

    fun tryShowClickAd(cardId: String) {
        TTAdManager.showFeedClickAd(getHostActivity(), AdConfig.getFeedAdCodeId(), cardId)
    }

    /**
     * Called by CardLoadObserver for successful full refreshes; stores the same filtered list the
     * screen shows.
     */
    internal fun cacheLocalFeeds(feedResp: FeedResp) {
        if (!useLocalCache) return

        FeedCache.cacheFeedList(
            feedResp.getSupportDisplayFeedList(
                getSupportFeedTypes(), requestType
            ).toMutableList()
        )
    }

    /**
     * Delivered on the main thread, so the adapter can be rebound directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardShowFeedIdEvent(event: CardShowFeedIdEvent) {
        feedAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msgEvent: CardMessageEvent?) {
        if (msgEvent == null) return
        Timber.d("EventBus>>>CardMessageEvent onMessageEvent>>>" + msgEvent.cardId)
        // An empty card id matches nothing and is ignored.
        if (msgEvent.cardId.isEmpty()) return
        // Every item with that card id is updated, so duplicates of a card stay in sync.
        feedAdapter?.items?.forEachIndexed { index, item ->
            val feedBaseBean = item.feedBaseBean
            if (feedBaseBean != null && feedBaseBean.cardId == msgEvent.cardId) {
                feedBaseBean.liked = msgEvent.isLike
                feedBaseBean.disliked = msgEvent.isDisLike
                feedBaseBean.favorited = msgEvent.isFavorite
                feedBaseBean.likeCount = msgEvent.likeCount
                feedBaseBean.dislikeCount = msgEvent.disLikeCount
                feedBaseBean.favoriteCount = msgEvent.favoriteCount
                feedBaseBean.shareCount = msgEvent.shareCount
                Timber.d("EventBus>>>CardMessageEvent notifyItemChanged>>>$index")
                feedAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * 调试用：按配置为列表随机分配访问等级并插入模拟广告
     */
    fun mockFeedList(
        originalList: List<FeedItem>,
        adProbability: Float,
        levelConfig: VipMockHelper.LevelConfig?
    ): List<FeedItem> {
        // An empty input gives back the same list.
        if (originalList.isEmpty()) {
            return originalList
        }
        val list = ArrayList<FeedItem>()
        val random = Random()
        for (item in originalList) {
            val copyItem = item.copy()
            // Without a level config the copies keep their access level.
            if (levelConfig != null) {
                val nextFloat = random.nextFloat()
                // Example: with vipRate 0.2 and svipRate 0.3, a draw of 0.1 gives 10, 0.4 gives 20
                // and 0.7 gives 0.
                if (nextFloat < levelConfig.vipRate) {
                    copyItem.feedAccessLevel = 10
                } else if (nextFloat < levelConfig.vipRate + levelConfig.svipRate) {
                    copyItem.feedAccessLevel = 20
                } else {
                    copyItem.feedAccessLevel = 0
                }
            }
            list.add(copyItem)
            // A probability outside 0 to 1 adds no ads; 0.25 gives each item a 25% chance of being
            // followed by a mock ad.
            if (0.0f <= adProbability && adProbability <= 1.0f && random.nextFloat() < adProbability) {
                val adItem = FeedItem(
                    "mock_ad_" + System.currentTimeMillis(),
                    FeedType.FeedAdvertisement.value
                )
                adItem.adPayload = AdPayloadEntity("Feed", "YOUR_AD_SLOT_ID", "FeedCard")
                list.add(adItem)
            }
        }
        return list
    }

    /**
     * Subclasses may return null to have no footer.
     */
    open fun createFooterAdapter(): BaseQuickAdapter<*, *>? {
        return FeedFooterAdapter(0.dpToPx())
    }

    /**
     * Returning an adapter here sets hasHeader and shifts exposure positions by one.
     */
    open fun createHeaderAdapter(): BaseQuickAdapter<*, *>? {
        return null
    }

    /**
     * Resumes the adapter only while this fragment is not hidden.
     */
    override fun onChildShow() {
        if (!isHidden) {
            feedAdapter?.onPageResume()
        }
    }

    override fun onChildHide() {
        feedAdapter?.onPagePause()
    }

    /**
     * Drives the display filtering and the refresh-source check in onRefresh.
     */
    open val requestType: FeedRequestType
        get() = FeedRequestType.outer_stream

    open fun scheduleFirstAutoRefresh() {
        // Set before the post so that a preload cannot start before the first refresh;
        // CardLoadObserver clears it when that request finishes.
        isLoading = true
        // refreshLayout is set in initRefreshView, which initView runs before this; if it were
        // null, nothing would be posted and isLoading would stay true.
        refreshLayout?.post {
            Timber.d("firstAutoRefresh--------")
            autoRefresh()
        }
    }
}

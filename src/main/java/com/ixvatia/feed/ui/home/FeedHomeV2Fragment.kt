/*
 * Feed home screen built on FeedBaseFragment. It adds a banner header, an often-subscribed topic
 * adapter, HTML preloading for exposed cards and page-exposure reporting. Subscribed topics come
 * from FeedCache at startup or from topicViewModel later, and are kept in topics. They are handed
 * to oftenSubTopicAdapter through B0 only when feedAdapter?.F() is non-empty, and an empty feed
 * passes null instead. Refreshes and topic updates re-request subscribed topics, while the b_2
 * login and chat keys lead to autoRefresh. onResume, onPause and onHiddenChanged all lead into
 * onPageShown and onPagePaused, which report page exposure and start or stop banner autoplay.
 */
package com.ixvatia.feed.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.common.utils.HtmlPreloadManager
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.ui.home.adapter.OftenSubTopicAdapter
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.topic.Topic
import com.ixvatia.wanyu.analytics.api.PageExposureTracker
import topicaction.TopicCollector
import app.util.FeedCache
import app.response.NetworkResult
import com.ixvatia.login.manager.LoginManager
import xn.b_2
import timber.log.Timber

class FeedHomeV2Fragment : FeedBaseFragment() {

    companion object {
        /**
         * The local-cache flag is written only into a bundle the caller passes in, and it changes
         * that same Bundle object. With a null bundle the fragment has no arguments, so initView
         * leaves firstNotReportExposure false and titleName empty.
         */
        fun newInstance(bundle: Bundle? = null): FeedHomeV2Fragment {
            val fragment = FeedHomeV2Fragment()
            bundle?.putBoolean("key_feed_use_local_cache", true)
            fragment.arguments = bundle
            return fragment
        }


        private const val ARG_TITLE_NAME = "title_name"

        private const val ARG_FIRST_NOT_REPORT_EXPOSURE = "first_not_report_exposure"
    }

    private var titleName: String = ""

    // 是否在首次曝光时不上报
    private var firstNotReportExposure = false

    /**
     * One instance per fragment: card exposures feed it HTML through preloadHtml, and onDestroy
     * calls clear on it.
     */
    private val htmlPreloadManager = HtmlPreloadManager()

    /**
     * Lazy, so the adapter and its click handler are built on first use; a click goes to
     * TopicCollector tagged with Page.feed and feed_list_collection.
     */
    private val oftenSubTopicAdapter by lazy {
        OftenSubTopicAdapter { topic ->
            TopicCollector.handleTopicClick(
                context = getHostContext(),
                topic = topic,
                source = Page.feed,
                collectionSource = TopicCollector.CollectionSource.feed_list_collection
            )
        }
    }

    //头部
    private val bannerHeaderAdapter by lazy { FeedBannerHeaderAdapter(this, feedAnalytics) }


    /**
     * Registers both observers with this fragment as lifecycle owner, then requests the operate
     * config.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        // Only a Success whose isCodeSuccess holds changes state; a null topicList keeps the
        // previous topics.
        topicViewModel.subscribedList.observe(this) { result ->
            if (result is NetworkResult.Success) {
                if (result.isCodeSuccess()) {
                    val historyData = result.payload.data

                    historyData.topicList?.let {
                        topics = it
                        val feedAdapter = this.feedAdapter

                        // B0 runs only when feedAdapter?.F() is non-empty, but the cache write
                        // below happens either way, so loadTopics can reuse this list on a later
                        // start.
                        if (feedAdapter?.F()?.isEmpty() == false) {
                            oftenSubTopicAdapter.B0(it, null)
                        }
                        FeedCache.instance.cacheTopicList(it)
                    }
                }
            }
        }
        viewModel.getOperateConfigResult().observe(this) { result ->
            if (result is NetworkResult.Success) {
                val botBannerV2 = result.payload.data.botBannerV2
                val data = botBannerV2?.data
                if (!data.isNullOrEmpty()) {
                    // A null timeInterval falls back to 3000L; a null or empty data list changes
                    // nothing, so an earlier banner list stays.
                    bannerHeaderAdapter.setTimeInterval(botBannerV2?.timeInterval ?: 3000L)
                    bannerHeaderAdapter.setBannerList(data)
                    bannerHeaderAdapter.notifyDataSetChanged()
                }
            }
        }
        viewModel.loadOperateConfig()
    }

    /**
     * Last known subscribed topics, set by loadTopics from the cache or by the subscribedList
     * observer, and read again in onRefreshData.
     */
    private var topics: List<Topic>? = null


    //加载首页主题列表
    private fun loadTopics() {
        // The cached list may be null; with a non-empty feed that null is still passed to B0.
        topics = FeedCache.instance.getCachedTopicList()
        val feedAdapter = this.feedAdapter
        if (feedAdapter?.F()?.isEmpty() == false) {
            val topic = topics
            oftenSubTopicAdapter.B0(topic, null)
        }
    }

    /**
     * Public entry for outside callers, taking the same autoRefresh path as the login and chat
     * events.
     */
    fun reloadFeed() {
        autoRefresh()
    }


    override fun checkNoData(isEmpty: Boolean, originIsEmpty: Boolean) {
        super.checkNoData(isEmpty, originIsEmpty)
        // An empty feed passes null to B0, keeping the rule that topics reach the adapter only
        // alongside a non-empty feed.
        if (isEmpty) {
            val oftenSubTopic = oftenSubTopicAdapter
            oftenSubTopic.B0(null, null)
        }
    }


    override fun onRefresh() {
        super.onRefresh()
        // Each refresh also re-requests subscribed topics, whose result arrives through the
        // subscribedList observer.
        topicViewModel.loadSubscribedTopics()
    }


    override fun initView() {
        super.initView()

        arguments?.let {
            // A missing key yields false here and an empty string for the title.
            firstNotReportExposure = it.getBoolean(ARG_FIRST_NOT_REPORT_EXPOSURE)
            titleName = it.getString(ARG_TITLE_NAME, "")
        }

        setupBackButton()
        observeData()
        loadTopics()
        // Both b_2 keys are registered with this fragment as owner: login_scu_event leads to
        // autoRefresh and chat_finish_from_main to refreshAfterChat.
        b_2.d("login_scu_event", Pair::class.java).m(
            this
        ) {
            autoRefresh()
        }
        b_2.d("chat_finish_from_main", Int::class.java).m(
            this
        ) {
            refreshAfterChat()
        }
    }

    private fun refreshAfterChat() {
        // Set before autoRefresh so the request it starts can carry after_chat_load=1; it replaces
        // any earlier extraParams map.
        extraParams = mapOf("after_chat_load" to "1")
        autoRefresh()
    }

    override fun onTopicUpdated(topic: Topic) {
        super.onTopicUpdated(topic)
        // A topic change can alter subscriptions, so the subscribed list is fetched again.
        topicViewModel.loadSubscribedTopics()
    }

    fun isAutoExposureEnabled(): Boolean {
        return true
    }

    override fun onCardExposureChanged(
        bindExposureData: FeedAnalyticsReporter.CardItemAnalyticsData, position: Int,
        isExposureReported: Boolean,
        item: FeedBaseBean?
    ) {
        // Base handling runs first; preloading follows only for reported exposures whose item
        // carries htmlContent, and a null adapter or item skips it.
        super.onCardExposureChanged(bindExposureData, position, isExposureReported, item)
        // 当视图进入曝光时触发资源预加载
        if (isExposureReported) {
            // 获取当前位置的数据项
            val feedAdapter = this.feedAdapter
            val dataItem = feedAdapter?.getItem(position) as FeedItem?
            dataItem?.feedBaseBean?.htmlContent?.let { htmlContent ->
                Timber.tag("HtmlPreloadManager").d("recyclerViewExposure>>>position:$position")
                htmlPreloadManager.preloadHtml(htmlContent)
            }
        }
    }

    /**
     * After the base update, B0 is refreshed with the stored topics when the feed has items.
     */
    override fun onRefreshData(data: com.ixvatia.model.feed.FeedResp) {
        super.onRefreshData(data)
        val feedAdapter = this.feedAdapter

        if (feedAdapter?.F()?.isEmpty() == false) {
            // Inside this let the name feedAdapter refers to the topics list, so isNotEmpty checks
            // topics and an empty list never reaches B0.
            topics?.let { feedAdapter ->
                if (feedAdapter.isNotEmpty()) {
                    oftenSubTopicAdapter.B0(topics, null)
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        htmlPreloadManager.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            // Acts only while resumed; otherwise onResume and onPause handle visibility, so this
            // covers a resumed host hiding or showing the fragment.
            if (isResumed) {
                if (!hidden) {
                    onPageShown()
                    "onResume>>>onHiddenChanged !isHidden".takeIf { it.isNotBlank() }
                        ?.let { msg -> Timber.d(msg) }
                } else {
                    onPagePaused()
                    "onPause>>>onHiddenChanged !isHidden".takeIf { it.isNotBlank() }
                        ?.let { msg -> Timber.d(msg) }
                }
            }
        } catch (e: Exception) {
            // Any Exception here is printed and not rethrown.
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        "onPause>>>".takeIf { it.isNotBlank() }
            ?.let { msg -> Timber.d(msg) }
        // Skipped when hidden, since onHiddenChanged(true) already called onPagePaused while
        // resumed.
        if (!isHidden) {
            "onPause>>> !isHidden".takeIf { it.isNotBlank() }
                ?.let { msg -> Timber.d(msg) }
            onPagePaused()
        }
    }

    override fun onResume() {
        super.onResume()
        "onResume>>>".takeIf { it.isNotBlank() }
            ?.let { msg -> Timber.d(msg) }
        // Only when visible, so a hidden fragment resuming with its host reports no exposure.
        if (!isHidden) {
            "onResume>>> !isHidden".takeIf { it.isNotBlank() }
                ?.let { msg -> Timber.d(msg) }
            onPageShown()
        }
    }

    private fun onPageShown() {
        // With the flag true, the first show clears it without reporting and every later show
        // reports Page.feed; banner autoplay resumes in both cases.
        if (!firstNotReportExposure) {
            PageExposureTracker.trackPageExposure(Page.feed)
        } else {
            firstNotReportExposure = false
        }
        bannerHeaderAdapter.resumeAutoPlay()
    }

    private fun onPagePaused() {
        bannerHeaderAdapter.pauseAutoPlay()
    }

    /**
     * Returns the lazy banner adapter, the same instance that observeData fills with banners.
     */
    override fun createHeaderAdapter(): BaseQuickAdapter<*, *>? {
        return bannerHeaderAdapter
    }


    private fun setupBackButton() {
        // Top-login exposure is reported only when shouldShowTopLogin() is true and feedAnalytics
        // is non-null; the method does nothing else.
        if (LoginManager.shouldShowTopLogin()) {
            feedAnalytics?.reportTopLoginExplosion()
        }
    }

}

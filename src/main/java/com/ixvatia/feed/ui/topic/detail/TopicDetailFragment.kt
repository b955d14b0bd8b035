/*
 * Shows one topic's detail screen: a header for the topic above a paged list of its text feed
 * cards, a title bar that fades in on scroll, and subscribe or unsubscribe actions. initData
 * checks the arguments, builds the views, starts observing, then asks for the first page.
 * requestData sends the call through FeedViewModel, whose LiveData result reaches observeData,
 * which passes it to handleFeedResult and handleLoadResult. The isLoading and noMoreData flags are
 * shared by the request path, the preload check in the attach listener and the result handlers.
 * Subscription events from TopicViewModel update the screen's topic, the header and any card that
 * holds the same topic, while TopicTracker records page time, clicks and exposures.
 */
package com.ixvatia.feed.ui.topic.detail

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.wp.exposure.RecyclerViewExposureHelper
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.common.extfun.load
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.feed.databinding.FragmentTopicDetailBinding
import com.ixvatia.feed.network.data.FeedLabelReq
import com.ixvatia.feed.ui.home.FeedViewModel
import com.ixvatia.feed.ui.textimage.FeedTextInternalActivity
import com.ixvatia.feed.ui.topic.detail.adapter.TopicDetailHeaderAdapter
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedRequestType
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.model.feed.FeedSubType
import com.ixvatia.model.feed.FeedType
import com.ixvatia.model.topic.Topic
import com.ixvatia.model.topic.TopicTag
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wy.topics.ui.detail.adapter.TopicDetailAdapter
import com.ixvatia.wy.topics.ui.detail.adapter.TopicFeedItem
import com.ixvatia.wy.topics.ui.plaza.TopicViewModel
import app.response.NetworkResult
import refresh.RefreshLayout
import timber.log.Timber
import toast.Toasts
import track.TopicTracker
import app.ui.resources.DimenUtils
import app.util2.setVisibleOrGone
import java.util.Locale

/**
 * Needs a "topic" argument with a non-empty topicId; otherwise initData backs out before any view
 * setup and topic stays uninitialized, which is why onPause checks it.
 */
class TopicDetailFragment : CommBindFragment<FragmentTopicDetailBinding>() {

    companion object {
        /**
         * The bundle becomes the arguments unchanged; initData reads the keys "topic",
         * "topic_tag", "refer_page", "refer_card_id" and "exposure_source" from it.
         */
        fun newInstance(bundle: Bundle?): TopicDetailFragment {
            val fragment = TopicDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned only in initData after the argument passes validation; initViews, the header and
     * every request read it.
     */
    private lateinit var topic: Topic
    /**
     * Set true only when a load-more page comes back empty, which stops the attach-time preload; a
     * refresh or a non-empty page clears it.
     */
    private var noMoreData = false
    /**
     * Set in requestData and cleared only when feedLiveData delivers Success or Error; a Loading
     * result leaves it set.
     */
    private var isLoading = false
    /**
     * Created in initViews; while it exists, exposure positions are shifted down by one to skip
     * the header row.
     */
    private var headerAdapter: TopicDetailHeaderAdapter? = null
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null

    /**
     * Both view models are scoped to this fragment through ViewModelProvider(this), not to the
     * host activity.
     */
    private val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(this)[TopicViewModel::class.java]
    }

    private val feedViewModel: FeedViewModel by lazy {
        ViewModelProvider(this)[FeedViewModel::class.java]
    }

    private val adapter: TopicDetailAdapter by lazy {
        TopicDetailAdapter().apply {
            addOnViewAttachStateChangeListener(object : BaseQuickAdapter.OnViewAttachStateChangeListener {
                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    val vh = holder
                    val position = vh.bindingAdapterPosition
                    // Preloads when the attached row is within 10 of the end: with 30 items, the
                    // row at position 20 attaching gives 20 + 10 >= 30 and starts an autoLoadMore.
                    // Nothing starts while a request or a layout load-more is running, or once
                    // noMoreData is set.
                    if (!this@TopicDetailFragment.isLoading && !vb.refreshLayout.isLoading) {
                        // Preload the next page when the item is close to the end of the list
                        if (position + 10 >= this@TopicDetailFragment.adapter.itemCount && !noMoreData) {
                            requestData(RefreshMode.autoLoadMore)
                        }
                    }
                }

                override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
                }
            })

            // Fires for taps on the child view with id root; position is this adapter's own index.
            addOnItemChildClickListener(com.ixvatia.feed.R.id.root) { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item is TopicFeedItem) {
                    item.feedItem?.let { feedItem ->
                        // Fill in the current topic when the feed item carries none.
                        if (feedItem.feedBaseBean?.topic == null) {
                            // Writes into the card's own data, so the opened screen and later
                            // tracking see this topic on it.
                            feedItem.feedBaseBean?.topic = topic
                        }

                        FeedTextInternalActivity.startActivity(
                            hostActivity,
                            feedItem,
                            Page.topicDetail
                        )

                        // The reported rank is normalPosition plus one, sent as a string, so the
                        // first card is "1".
                        tracker.trackCardClick(
                            feedItem,
                            topic,
                            (this@TopicDetailFragment.adapter.normalPosition(position) + 1).toString(),
                            TopicTracker.Source.feed_card
                        )
                    }
                }
            }
        }
    }

    private val tracker: TopicTracker by lazy {
        TopicTracker(Page.topicDetail)
    }

    /**
     * A refresh always goes ahead, even while another load is running; other modes are dropped
     * while isLoading is true. Load-more pages use the cardId of the last list item as the cursor,
     * or null if that item is not a TopicFeedItem, and a refresh always sends no cursor. A missing
     * topicId is sent as an empty string.
     */
    private fun requestData(refreshMode: RefreshMode) {
        if (isLoading && refreshMode != RefreshMode.refresh) return
        isLoading = true

        val cursor = if (refreshMode != RefreshMode.refresh) {
            val lastItem = adapter.items.lastOrNull()
            (lastItem as? TopicFeedItem)?.feedItem?.feedBaseBean?.cardId
        } else null

        val topicId = topic.topicId
        feedViewModel.requestFeed(
            refreshMode = refreshMode,
            params = mapOf("topicId" to (topicId ?: "")),
            cursor = cursor
        )
    }

    /**
     * Only FeedText cards for the topic_stream request type are kept. A refresh replaces the list
     * and clears the no-more state. A load-more with no cards marks the end; otherwise the cards
     * are appended. Any other mode, null included, appends the cards. Only the refresh and
     * other-mode paths call handleLoadResult.
     */
    private fun handleFeedResult(resp: BaseResponse<FeedResp>, refreshMode: RefreshMode?) {
        val resultList = resp.data.getSupportDisplayFeedList(
            mutableListOf(FeedType.FeedText),
            FeedRequestType.topic_stream
        )
        val sizeLog = "add data result size:${resultList.size}"
        if (sizeLog.isNotBlank()) {
            Timber.Forest.d(sizeLog)
        }

        when (refreshMode) {
            RefreshMode.refresh -> {
                noMoreData = false
                adapter.submitCards(resultList)
                vb.refreshLayout.finishRefresh()
                vb.refreshLayout.resetNoMoreData()
                handleLoadResult(true, resp)
            }
            RefreshMode.loadMore, RefreshMode.autoLoadMore -> {
                if (resultList.isEmpty()) {
                    noMoreData = true
                    vb.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    noMoreData = false
                    adapter.addCards(resultList)
                    vb.refreshLayout.setNoMoreData(false)
                    vb.refreshLayout.finishLoadMore()
                }
            }
            else -> {
                noMoreData = false
                adapter.addCards(resultList)
                vb.refreshLayout.setNoMoreData(false)
                handleLoadResult(true, resp)
            }
        }
    }

    /**
     * Watches the combined list, header included; each reported exposure goes to onExposureItem.
     */
    private fun initExposure() {
        val targetList = vb.recyclerView
        exposureHelper = RecyclerViewExposureHelper<Any>(
            targetList,
            1,
            this,
            null
        ) { item, position, isForward ->
            onExposureItem(item, position, isForward)
        }
    }

    /**
     * Helper positions count the header row, so one is subtracted while a header exists: position
     * 3 maps to feed item 2. Nothing is tracked while the fragment is hidden. Only forward
     * exposures of feed cards are sent. Any exception is printed and swallowed.
     */
    private fun onExposureItem(item: Any, position: Int, isForward: Boolean) {
        try {
            var pos = position
            if (headerAdapter != null) {
                pos--
            }

            val adapterItem = adapter.getItem(pos) ?: return

            if (isHidden) return
            if (isForward && adapterItem is TopicFeedItem) {
                tracker.trackExposure(
                    adapterItem.feedItem,
                    adapter.normalPosition(pos)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        // The top bar is pushed below the status bar, and the header gets the same height.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(hostActivity)
        val topSpaceView = vb.topBar
        (topSpaceView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = statusBarHeight

        val backView = vb.ivBack
        backView.setOnClickListener {
            // Ignore repeated taps within 600 ms
            val tag = backView.getTag(com.ixvatia.base.R.id.id_tag_click)
            // The tag holds the time of the last accepted tap, not the last tap: a tap accepted at
            // 10000 ms, then taps at 10400 (400 ms, ignored) and 10700 (700 ms, accepted).
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                backView.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                hostActivity.onBackPressed()
            }
        }

        val recyclerView = vb.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)

        headerAdapter = TopicDetailHeaderAdapter(topic, statusBarHeight) {
            toggleSubscribe()
        }
        // The header goes in before the feed adapter, and the RecyclerView gets the combined
        // adapter, so list positions count the header first.
        adapter.adapterHelper.addBeforeAdapter(0, headerAdapter!!)

        vb.recyclerView.adapter = adapter.adapterHelper.adapter

        vb.refreshLayout.setFooterHeight(DimenUtils.dp(20))
        // Pull-to-refresh and load-more start off; handleLoadResult turns load-more on once the
        // list has items.
        vb.refreshLayout.setEnableRefresh(false)
        vb.refreshLayout.setEnableLoadMore(false)

        vb.refreshLayout.setOnRefreshListener {
            onRefreshAction(it)
        }

        vb.refreshLayout.setOnLoadMoreListener {
            onLoadMoreAction(it)
        }

        vb.tvTitle.text = topic.title ?: ""

        vb.ivAvatar.load(
            topic.icon,
            placeholder = AppCompatResources.getDrawable(hostActivity, com.ixvatia.wy.topics.R.drawable.icon_topic_placeholder)
        )

        val subscribeView = vb.btnSubscribe
        subscribeView.setOnClickListener {
            // Ignore repeated taps within 600 ms
            val tag = subscribeView.getTag(com.ixvatia.base.R.id.id_tag_click)
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                subscribeView.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                toggleSubscribe()
            }
        }

        vb.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Alpha grows linearly between the two offsets: if they are 90 and 180 px, an offset
            // of 135 gives (135 - 90) / 90 = 0.5.
            val startAlphaOffset = DimenUtils.dp(30)
            val endAlphaOffset = DimenUtils.dp(60)

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = recyclerView.computeVerticalScrollOffset()
                val alpha = when {
                    offset >= endAlphaOffset -> 1f
                    offset <= startAlphaOffset -> 0f
                    else -> (offset - startAlphaOffset).toFloat() / (endAlphaOffset - startAlphaOffset)
                }

                vb.ivAvatar.alpha = alpha
                vb.tvTitle.alpha = alpha
                vb.titleBackground.alpha = alpha

                // Keeps the bar's subscribe button fully transparent while the topic is
                // subscribed.
                vb.btnSubscribe.alpha = if (topic.subscribed()) 0f else alpha
            }
        })

        initExposure()
    }

    private fun onRefreshAction(it: RefreshLayout) {
        requestData(RefreshMode.refresh)
    }

    private fun onLoadMoreAction(it: RefreshLayout) {
        requestData(RefreshMode.loadMore)
    }

    /**
     * An empty list shows the empty view and turns load-more off; its retry starts an auto refresh
     * and switches back to content. A non-empty list turns load-more on and shows content.
     */
    private fun handleLoadResult(suc: Boolean, resp: BaseResponse<FeedResp>?) {
        vb.refreshLayout.closeHeaderOrFooter()

        if (this.adapter.items.isEmpty()) {
            vb.refreshLayout.setEnableLoadMore(false)
            this.showEmpty(
                refreshClickListener = {
                    vb.refreshLayout.autoRefresh()
                    showContent()
                }
            )
        } else {
            vb.refreshLayout.setEnableLoadMore(true)
            showContent()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        topicViewModel.page = Page.topicDetail

        // The mode of a request comes back in extra2 on success and in ext on error. Failed
        // autoLoadMore requests show no toast or error, so background preloads fail silently.
        feedViewModel.feedLiveData.observe(viewLifecycleOwner) { it ->
            when (it) {
                is NetworkResult.Loading -> {}
                is NetworkResult.Success -> {
                    // Cleared on every Success, whatever the response code, so the next request is
                    // not blocked.
                    isLoading = false
                    if (it.isCodeSuccess()) {
                        val mode = it.extra2 as? RefreshMode
                        handleFeedResult(it.payload, mode)
                    } else {
                        handleLoadResult(false, null)
                        if (it.extra2 != RefreshMode.autoLoadMore) {
                            it.showToast()
                        }
                        val failLog = "net fail code:${it.payload.code},msg:${it.payload.msg}"
                        if (failLog.isNotBlank()) {
                            Timber.Forest.d(failLog)
                        }
                    }
                }
                is NetworkResult.Error -> {
                    val errorLog = "net error >>>${it.exception}"
                    if (errorLog.isNotBlank()) {
                        Timber.Forest.d(errorLog)
                    }
                    if (it.ext != RefreshMode.autoLoadMore) {
                        it.showError()
                    }
                    isLoading = false
                    handleLoadResult(false, null)
                }
            }
        }

        // Null events are ignored.
        topicViewModel.observeSubscribeEvent(this) {
            it ?: return@observeSubscribeEvent
            onTopicUpdated(it)
        }
    }

    /**
     * The screen's topic is updated only when the ids match, and then the button and header are
     * refreshed. Separately, every card whose embedded topic has the event's id is updated in
     * place, whether or not it is this screen's topic, and any error there is swallowed by
     * runCatching.
     */
    private fun onTopicUpdated(it: Topic) {
        if (it.topicId == topic.topicId) {
            topic.updateData(it)
            updateSubscribeButton()
            headerAdapter?.notifyDataSetChanged()
        }

        runCatching {
            adapter.items
                .filterIsInstance<TopicFeedItem>()
                .filter { feedItem ->
                    feedItem.feedItem?.feedBaseBean?.topic?.topicId == it.topicId
                }
                .forEach { feedItem ->
                    feedItem.feedItem?.feedBaseBean?.topic?.updateData(it)
                }
        }
    }

    /**
     * The order matters: topic must be set before initViews, since the header and title read it,
     * and views and the observer are set up before the first refresh, whose result touches the
     * refresh layout and adapter.
     */
    override fun initData() {
        val topicArg = arguments?.getSerializable("topic") as? Topic
        val topicTag = arguments?.getParcelable<TopicTag>("topic_tag")
        val referPage = arguments?.getParcelable<Page>("refer_page")
        val referCardId = arguments?.getString("refer_card_id")
        val exposureSource = arguments?.getString("exposure_source")
        if (topicArg == null || topicArg.topicId.isNullOrEmpty()) {
            hostActivity.onBackPressed()
            return
        }
        topic = topicArg
        // With no topic_tag argument, the label key and content are null, and the type is always
        // the topic subtype.
        feedViewModel.setFeedLabelReq(FeedLabelReq().apply {
            key = topicTag?.id
            content = topicTag?.text
            type = FeedSubType.Topic.type
        })
        // A missing referring page is tracked as Page.unknown.
        tracker.setReferPage(referPage ?: Page.unknown)
        tracker.trackPageEnter(topic, exposureSource, referCardId)
        initViews()
        observeData()
        requestData(RefreshMode.refresh)
        topicViewModel.reportTopicAction("topicDetail", "click", topic.topicId ?: "")
    }

    private fun updateSubscribeButton() {
        // The button is gone while subscribed and visible otherwise.
        val buttonNeedShow = topic.subscribed().not()
        vb.btnSubscribe.setVisibleOrGone(buttonNeedShow)
    }

    /**
     * Set on each onResume; onPause measures the visible time from it.
     */
    private var resumeTime = 0L

    override fun onPause() {
        super.onPause()
        exposureHelper?.l()
        // Time spent since the last onResume, sent on every pause once a topic is set.
        val pastTime = SystemClock.elapsedRealtime() - resumeTime
        if (::topic.isInitialized) tracker.trackPageLeave(pastTime, topic)
    }

    override fun onResume() {
        super.onResume()
        resumeTime = SystemClock.elapsedRealtime()
        exposureHelper?.p()
    }

    override fun emptyViewOffsetY(): Float = DimenUtils.dp(200).toFloat()

    /**
     * Unsubscribing is confirmed first through a dialog, whose positive button runs
     * onCancelSubscribeConfirmed. Subscribing starts at once and is tracked right away, before the
     * result arrives. Toasts skip blank text and the literal string "null" in any letter case.
     */
    private fun toggleSubscribe() {
        if (topic.subscribed()) {
            DialogUtils.showAlert(
                context = hostActivity,
                titleRes = 0,
                message = StringUtils.getString(com.ixvatia.wy.topics.R.string.topic_cancel_subscribed_hint),
                positiveBtnListener = ::onCancelSubscribeConfirmed
            )
        } else {
            topicViewModel.subscribeTopic(topic) { success, error ->
                if (success) {
                    val message = StringUtils.getString(com.ixvatia.wy.topics.R.string.topic_subscribe_success)
                    if (message != null && message.isNotBlank() && message.lowercase(Locale.ROOT) != "null") {
                        Toasts.showShort(message)
                    }
                    updateSubscribeButton()
                } else if (error != null && error.isNotBlank() && error.lowercase(Locale.ROOT) != "null") {
                    Toasts.showShort(error)
                }
            }
            tracker.trackCardClick(
                null,
                topic,
                "",
                TopicTracker.Source.subscribe
            )
        }
    }

    /**
     * The dialog and button arguments are not used; the topic's current state decides what is
     * unsubscribed.
     */
    private fun onCancelSubscribeConfirmed(di: DialogInterface, _d: Int) {
        topicViewModel.unsubscribeTopic(topic) { success, error ->
            if (success) {
                val message = StringUtils.getString(com.ixvatia.wy.topics.R.string.topic_cancel_subscribe_success)
                if (message != null && message.isNotBlank() && message.lowercase(Locale.ROOT) != "null") {
                    Toasts.showShort(message)
                }
                updateSubscribeButton()
            } else if (error != null && error.isNotBlank() && error.lowercase(Locale.ROOT) != "null") {
                Toasts.showShort(error)
            }
        }
        // Tracking runs as soon as the request starts, whether or not it later succeeds.
        tracker.trackCardClick(
            null,
            topic,
            "",
            TopicTracker.Source.cancel_subscription
        )
    }
}

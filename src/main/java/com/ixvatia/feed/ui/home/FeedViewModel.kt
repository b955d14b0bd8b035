package com.ixvatia.feed.ui.home

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.response.NetworkResult
import app.network.api.AppConfigApi
import app.response.RetrofitProvider
import app.response.ServiceLocator
import com.bumptech.glide.Glide
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.network.data.FeedLabelReq
import com.ixvatia.feed.repository.FeedRepository
import com.ixvatia.feed.repository.FeedRepositoryImpl
import com.ixvatia.feed.utils.apm.ApmTimingTracker
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.app.OperateConfig
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.wanyu.data.BaseResponse
import feed.FeedApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Loads a card stream page by page (core/recommend/cards/v3). A refresh asks for the first page;
 * a load-more continues after the card id it is given. Each result reaches [feedLiveData] with the
 * request's [RefreshMode] in its extra (Success.extra2, Error.ext).
 */
open class FeedViewModel : ViewModel() {

    private val feedRepository: FeedRepository by lazy {
        FeedRepositoryImpl(RetrofitProvider.getRetrofit().create(FeedApi::class.java))
    }

    fun getRepository(): FeedRepository = feedRepository

    /** The label the stream is filtered by (a topic tag), if any. */
    var labelReq: FeedLabelReq? = null

    /** The recommendation channel of the stream's tab; null for the default one. */
    var recoChannel: Int? = null

    private val feedMutable = MutableLiveData<NetworkResult<BaseResponse<FeedResp>>>()
    val feedLiveData: LiveData<NetworkResult<BaseResponse<FeedResp>>> = feedMutable

    fun setFeedLabelReq(req: FeedLabelReq?) {
        labelReq = req
    }

    /**
     * The list page's request. A refresh starts over; a load-more continues after
     * [autoLoadRequestCardId]. [useLocalCachedFeeds] tells that cached cards already show, so the
     * page keeps them until the answer comes. [lifecycleOwner] is the screen whose images are
     * preloaded before the cards are handed over.
     */
    fun requestFeed(
        requestMode: RefreshMode,
        useLocalCachedFeeds: Boolean = false,
        lifecycleOwner: LifecycleOwner? = null,
        extraParams: Map<String, String>? = null,
        apmTracer: ApmTimingTracker? = null,
        autoLoadRequestCardId: String? = null,
    ) {
        Timber.d("requestFeed mode=$requestMode useLocalCachedFeeds=$useLocalCachedFeeds extra=$extraParams")
        load(
            refreshMode = requestMode,
            lastCardId = if (requestMode == RefreshMode.refresh) null else autoLoadRequestCardId,
            topicId = null,
            context = lifecycleOwner as? Context,
            feedAPMMonitor = apmTracer,
        )
    }

    /**
     * A topic's stream: [params] name the topic ("topicId"); [cursor] is the last card shown, null
     * for the first page.
     */
    fun requestFeed(
        refreshMode: RefreshMode,
        params: Map<String, String>,
        cursor: String?,
    ) {
        load(
            refreshMode = refreshMode,
            lastCardId = if (refreshMode == RefreshMode.refresh) null else cursor,
            topicId = params["topicId"]?.takeIf { it.isNotEmpty() },
            context = null,
            feedAPMMonitor = null,
        )
    }

    private val operateConfigMutable = MutableLiveData<NetworkResult<BaseResponse<OperateConfig>>>()

    /** The operation config (core/operate/config): the home's banners among others. */
    fun getOperateConfigResult(): LiveData<NetworkResult<BaseResponse<OperateConfig>>> = operateConfigMutable

    fun loadOperateConfig() {
        viewModelScope.launch {
            operateConfigMutable.value = when (val resp = ServiceLocator.get(AppConfigApi::class.java).operateConfig()) {
                is ApiResult.Success -> NetworkResult.Success(resp.body)
                is ApiResult.Failure -> NetworkResult.Error(resp.error)
            }
        }
    }

    /** Loads the first page, or the next one when [refreshMode] is a load-more. */
    fun loadFeed(
        refreshMode: RefreshMode?,
        context: Context? = null,
        feedAPMMonitor: ApmTimingTracker? = null,
        lastCardId: String? = null,
    ) {
        load(refreshMode ?: RefreshMode.refresh, lastCardId, null, context, feedAPMMonitor)
    }

    private fun load(
        refreshMode: RefreshMode,
        lastCardId: String?,
        topicId: String?,
        context: Context?,
        feedAPMMonitor: ApmTimingTracker?,
    ) {
        feedMutable.value = NetworkResult.Loading
        viewModelScope.launch {
            feedAPMMonitor?.record(ApmTimingTracker.KEY_NETWORK_REQUEST_START_TIME)
            val resp = feedRepository.getRecommendCards(
                isRefresh = refreshMode == RefreshMode.refresh,
                lastCardId = lastCardId,
                recoChannel = recoChannel,
                searchTag = labelReq?.content,
                searchQuery = null,
                topicId = topicId,
            )
            feedAPMMonitor?.record(ApmTimingTracker.KEY_NETWORK_REQUEST_END_TIME)
            when (resp) {
                is ApiResult.Success -> {
                    val cards = resp.body.data?.cards?.toMutableList()
                    if (context != null && resp.body.isSuc()) {
                        cardImagePreload(refreshMode, PRELOAD_WAIT_MILLIS, refreshMode == RefreshMode.refresh, cards, context, feedAPMMonitor)
                    }
                    feedMutable.value = NetworkResult.Success(resp.body, refreshMode)
                }

                is ApiResult.Failure -> feedMutable.value = NetworkResult.Error(resp.error, refreshMode)
            }
        }
    }

    /**
     * Starts loading the cards' first images so they show at once; a refresh waits for them up to
     * [duration] ms when [needWaitImagePreload] is set.
     */
    open suspend fun cardImagePreload(
        refreshMode: RefreshMode?,
        duration: Long,
        needWaitImagePreload: Boolean,
        cards: MutableList<FeedItem>?,
        context: Context,
        feedAPMMonitor: ApmTimingTracker?,
    ) {
        val urls = cards.orEmpty().flatMap { it.feedBaseBean?.imagePreloadUrlList.orEmpty() }
        if (urls.isEmpty()) return
        val appContext = context.applicationContext
        if (!needWaitImagePreload) {
            urls.forEach { Glide.with(appContext).load(it).preload() }
            return
        }
        withContext(Dispatchers.IO) {
            val deadline = System.currentTimeMillis() + duration
            urls.map { Glide.with(appContext).load(it).submit() }.forEach { future ->
                val left = deadline - System.currentTimeMillis()
                if (left > 0) runCatching { future.get(left, TimeUnit.MILLISECONDS) }
            }
        }
    }

    companion object {
        private const val PRELOAD_WAIT_MILLIS = 500L
    }
}

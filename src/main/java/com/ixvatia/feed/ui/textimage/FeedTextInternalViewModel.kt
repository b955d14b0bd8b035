/*
 * Holds the state for one feed item's detail screen. The owner sets currentFeed, and the detail
 * and addition fetches take their card id from it through baseBean. Each request runs in
 * viewModelScope and publishes its result through LiveData; failed or rejected responses become
 * null or an Error value. Feed loading is passed to the FeedViewModel parent. The image preload
 * hook is overridden to clear the cache for the cards' inner images.
 */
package com.ixvatia.feed.ui.textimage

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.response.NetworkResult
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.common.extfun.clearCache
import com.ixvatia.feed.network.data.FeedShareResp
import com.ixvatia.feed.ui.home.FeedViewModel
import com.ixvatia.feed.utils.apm.ApmTimingTracker
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.feed.FeedAdditionResp
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedDetailResp
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.ImageText
import com.ixvatia.wanyu.data.BaseResponse
import kotlinx.coroutines.launch
import timber.log.Timber

class FeedTextInternalViewModel : FeedViewModel() {

    /**
     * When there is no current feed or base bean, each read builds a new ImageText, so changes
     * made to the returned object are not kept.
     */
    val baseBean: FeedBaseBean
        get() = currentFeed?.feedBaseBean ?: ImageText()

    fun fetchCardDetail() {
        val cardId = baseBean.cardId
        // An empty card id skips the request and leaves detailLiveData unchanged.
        if (cardId.isEmpty()) return
        viewModelScope.launch {
            val cardDetailResp = getRepository().getCardInfo(
                cardId = cardId,
                needLabel = 1,
            )
            // The value is non-null only for a Success whose body passes isSuc() and has a
            // labelCard; any other result posts null, and observers must handle that.
            val detail =
                (cardDetailResp as? ApiResult.Success<BaseResponse<FeedDetailResp>>)?.body?.takeIf { it.isSuc() && it.data.labelCard != null }?.data
            detailMutable.postValue(detail)
        }
    }

    var currentFeed: FeedItem? = null

    private val additionMutable = MutableLiveData<FeedAdditionResp>()
    val additionLiveData: MutableLiveData<FeedAdditionResp> = additionMutable

    fun fetchAdditions() {
        if (baseBean.cardId.isEmpty()) return
        viewModelScope.launch {
            // The addition API takes a list, but here it only ever holds this card's id.
            val cardList: MutableList<String> = ArrayList()
            cardList.add(baseBean.cardId)
            val additionsResp = getRepository().getCardAddition(cardList)
            // Any result that is not a Success posts null.
            additionMutable.postValue((additionsResp as? ApiResult.Success<BaseResponse<FeedAdditionResp>>)?.body?.data)
        }
    }

    private val detailMutable = MutableLiveData<FeedDetailResp>()
    val detailLiveData: MutableLiveData<FeedDetailResp> = detailMutable

    private val shareMutable = MutableLiveData<NetworkResult<BaseResponse<FeedShareResp>>>()
    val shareLiveData: LiveData<NetworkResult<BaseResponse<FeedShareResp>>> = shareMutable

    fun fetchShare(cardId: String) {
        viewModelScope.launch {
            // Observers see Loading first; setValue can be called directly because viewModelScope
            // runs on the main dispatcher.
            shareMutable.value = NetworkResult.Loading
            // A result that is neither Success nor Failure leaves Loading as the last value.
            when (val resp = getRepository().getChatCardShare(cardId)) {
                is ApiResult.Success<*> -> shareMutable.value = NetworkResult.Success(resp.body as BaseResponse<FeedShareResp>)
                is ApiResult.Failure<*, *> -> shareMutable.value =
                    NetworkResult.Error(resp.error)
                else -> {}
            }
        }
    }

    fun refresh(
        refreshMode: RefreshMode?,
        context: Context? = null,
        feedAPMMonitor: ApmTimingTracker? = null,
    ) {
        // Passes the same arguments on to the parent's loadFeed.
        loadFeed(
            refreshMode = refreshMode,
            context = context,
            feedAPMMonitor = feedAPMMonitor,
        )
    }

    override suspend fun cardImagePreload(
        refreshMode: RefreshMode?,
        duration: Long,
        needWaitImagePreload: Boolean,
        cards: MutableList<FeedItem>?,
        context: Context,
        feedAPMMonitor: ApmTimingTracker?,
    ) {
        // A null or empty card list returns before anything is logged.
        if (cards.isNullOrEmpty()) return
        try {
            val cardsSizeLog = "FeedTextInternalViewModel>>>cardImagePreload start cards size:${cards.size}"
            if (cardsSizeLog.isNotBlank()) Timber.d(cardsSizeLog)
            val otherCardPreloadUrlList: MutableList<String> = ArrayList()
            // Collects innerImagePreloadUrlList from each card's base bean; cards without a base
            // bean or list add nothing, and duplicate URLs are kept.
            for (feedItem in cards) {
                feedItem.feedBaseBean?.innerImagePreloadUrlList?.let {
                    otherCardPreloadUrlList.addAll(it)
                }
            }
            val urlListSizeLog =
                "FeedTextInternalViewModel>>>cardImagePreload start otherCardPreloadUrlList size:${otherCardPreloadUrlList.size}"
            if (urlListSizeLog.isNotBlank()) Timber.d(urlListSizeLog)
            for (otherCardUrl in otherCardPreloadUrlList) {
                // Each collected URL has its cache cleared through clearCache instead of being
                // loaded.
                clearCache(otherCardUrl, context)
            }
        } catch (e: Exception) {
            // Any exception stops the remaining clears and is only printed, so it never reaches
            // the caller.
            e.printStackTrace()
        }
    }

}

/*
 * Turns the feed LiveData's loading, success and error states into side effects on
 * FeedBaseFragment. A Loading state stamps the shared LongRef with the start time, and Success and
 * Error read it back to get the request's duration for reportCardRequestTrace. Success and Error
 * also clear the fragment's isLoading flag and record the outcome on the feed_list APM trace.
 * Every state, Loading included, then goes to dealUiState, and successful non-refresh pages also
 * pass to the refresh layout whether they came back empty.
 */
package com.ixvatia.feed.ui.home

import androidx.lifecycle.Observer
import apmconst.ApmConstants
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.wanyu.data.BaseResponse
import kotlin.jvm.internal.Ref
import app.response.NetworkResult as UiState
import timber.log.Timber
import trace.TraceManager

/**
 * cardLoadTime is created once in FeedBaseFragment.initRefreshView and lives as long as this
 * observer, so each new Loading state overwrites the previous request's start time.
 */
internal class CardLoadObserver(
    private val cardLoadTime: Ref.LongRef, private val fragment: FeedBaseFragment
) : Observer<UiState<BaseResponse<FeedResp>>> {
    override fun onChanged(value: UiState<BaseResponse<FeedResp>>) {
        if (value is UiState.Loading) {
            cardLoadTime.element = System.currentTimeMillis()
            Timber.d("UiState.Loading")
        } else if (value is UiState.Success) {
            var requestCardIds = ""
            Timber.d(
                "UiState.Success：" + "requestId:" + value.payload.requestId + ", uiState:" + value.refreshMode
            )
            val cardLoadTimeCost: Long =
                System.currentTimeMillis() - cardLoadTime.element
            val requestId: String?

            if (value.isSuccess) {
                if (value.payload.data.cards != null) {
                    // Only a full refresh overwrites the local cache, and cacheLocalFeeds does
                    // nothing unless the fragment enables local cache; a null refreshMode skips
                    // caching.
                    if (value.refreshMode == RefreshMode.refresh) {
                        fragment.cacheLocalFeeds(value.payload.data)
                    }
                    // Example: cards with ids c1 and c2 give "c1,c2"; a null card list leaves the
                    // empty string.
                    requestCardIds = (value.payload.data.cards?.map { it.cardId } ?: emptyList())
                        .joinToString(",")
                }

                // 加载APM耗时记录：网络数据返回耗时
                TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
                    val event = ApmConstants.FeedList.TraceEvent.REMOTE_DATA_RESPONSE
                    session.addEvent(
                        event.eventName,
                        event.eventDesc,
                        mapOf("feed_count" to (value.payload.data.cards?.size ?: 0))
                    )
                }
                requestId = value.payload.data.requestId
            } else {
                // Background preloads fail quietly; manual loads and refreshes check connectivity
                // and toast when offline. A null refreshMode is not autoLoadMore, so it toasts
                // too.
                if (value.refreshMode != RefreshMode.autoLoadMore) {
                    fragment.checkNetworkAndToast()
                }

                // 加载APM耗时记录：网络数据返回耗时
                TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
                    val event = ApmConstants.FeedList.TraceEvent.REMOTE_DATA_RESPONSE
                    session.addStage(event.eventName, event.eventDesc)
                        ?.fail(value.errorCode, value.errorMsg)
                }
                requestId = ""
                requestCardIds = ""
            }
            fragment.feedAnalytics
                ?.reportCardRequestTrace(
                    requestId, requestCardIds, cardLoadTimeCost, true
                )
            // Cleared here and in the Error branch so onLoadMore and autoLoadMore can issue the
            // next request; a Loading state leaves the flag as it is.
            fragment.isLoading = false
        } else if (value is UiState.Error) {
            Timber.d(
                "UiState.Error：, uiState:" + value.refreshMode + "，" + value.errorCode + "，" + value.exception?.message
            )
            if (value.refreshMode != RefreshMode.autoLoadMore) {
                fragment.checkNetworkAndToast()
            }
            val cardLoadTimeCost: Long =
                System.currentTimeMillis() - cardLoadTime.element
            fragment.feedAnalytics
                ?.reportCardRequestTrace(null, null, cardLoadTimeCost, false)
            fragment.isLoading = false

            // 加载APM耗时记录：网络数据返回耗时
            TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
                val event = ApmConstants.FeedList.TraceEvent.REMOTE_DATA_RESPONSE
                session.addStage(event.eventName, event.eventDesc)
                    ?.fail(value.errorCode, value.exception?.message ?: "")
            }
        }
        // Runs after the branches above, so for a finished request dealUiState already sees
        // isLoading false and the analytics report sent.
        fragment.dealUiState(value, true)

        // Only successful pages that were not a full refresh pass their emptiness to the refresh
        // layout; refreshes and failures leave it unchanged.
        if (value is UiState.Success && value.isSuccess && value.refreshMode != RefreshMode.refresh) {
            Timber.d("feed-v2-setNoMoreData:" + (value.payload.data.cards.isNullOrEmpty()))
            fragment.getBinding().refreshLayout
                .a(value.payload.data.cards.isNullOrEmpty())
        }
    }
}

// The list's states are NetworkResults that carry the request's RefreshMode in their extra.
private val UiState.Success<*>.refreshMode: RefreshMode?
    get() = extra2 as? RefreshMode

private val UiState.Success<*>.isSuccess: Boolean
    get() = isSuccess()

private val UiState.Success<*>.errorCode: Int
    get() = payload.code

private val UiState.Success<*>.errorMsg: String
    get() = payload.msg

/**
 * Error states carry the mode in ext instead of extra2; a missing or non-RefreshMode value yields
 * null.
 */
private val UiState.Error.refreshMode: RefreshMode?
    get() = ext as? RefreshMode

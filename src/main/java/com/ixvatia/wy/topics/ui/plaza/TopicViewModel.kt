/*
 * Holds the state and actions for a topic screen: three LiveData streams (tags, topic list,
 * subscribed topics) and subscribe and unsubscribe actions. Each load sets its stream to Loading,
 * then to Success or Error from the repository's ApiResult. Subscribe and unsubscribe first run
 * the login check, then call the repository and report the outcome through a callback. On success
 * they also publish an adjusted topic under a string key, which observeSubscribeEvent listens on.
 * The mutable page value is shared by the login popup and subscribe tracking.
 */
package com.ixvatia.wy.topics.ui.plaza

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.Page
import com.ixvatia.model.topic.Topic
import com.ixvatia.model.topic.TopicExtraInfo
import com.ixvatia.model.topic.TopicListRequest
import com.ixvatia.model.topic.TopicListResponse
import com.ixvatia.model.topic.TopicTag
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wy.topics.data.repository.TopicRepository
import com.ixvatia.wy.topics.data.repository.TopicRepositoryImpl

import app.topic.api.TopicApi
import app.response.NetworkResult
import app.response.ServiceLocator
import com.ixvatia.login.manager.LoginManager
import app.ui.loading.LoadingDialogManager

import analytics.Tracker

import kotlinx.coroutines.launch

import xn.b_2

/**
 * Callers can pass any TopicRepository; the default builds the implementation from the TopicApi
 * that ServiceLocator returns.
 */
class TopicViewModel(
    private val repository: TopicRepository =
        TopicRepositoryImpl(ServiceLocator.get(TopicApi::class.java))
) : ViewModel() {

    /**
     * Passed to the login popup and to Tracker.trackSubscribe, so set it before calling those
     * paths.
     */
    var page = Page.topics // 页面

    // 标签列表
    private val _tags = MutableLiveData<NetworkResult<BaseResponse<List<TopicTag>>>>()
    /**
     * Only this class writes to the mutable backing field; observers get the read-only view.
     */
    val tags: LiveData<NetworkResult<BaseResponse<List<TopicTag>>>> = _tags

    // 话题列表
    private val _topicList = MutableLiveData<NetworkResult<BaseResponse<TopicListResponse>>>()
    val topicList: LiveData<NetworkResult<BaseResponse<TopicListResponse>>> = _topicList


    // 我的话题
    private val _subscribedList = MutableLiveData<NetworkResult<BaseResponse<TopicListResponse>>>()
    val subscribedList: LiveData<NetworkResult<BaseResponse<TopicListResponse>>> = _subscribedList

    /**
     * 判断是否需要登录
     *
     * @return true需要登录，false已登录
     */
    fun redirectToLoginIfNeeded(): Boolean {
        // Returns true whenever login is needed, even when no popup can be shown because the top
        // activity is not a ComponentActivity. Any exception is printed and yields false, so
        // callers then go ahead as if the user were logged in.
        try {
            if (LoginManager.needLogin()) {
                val ac = ActivityUtils.getTopActivity()
                if (ac is ComponentActivity) {
                    LoginManager.loginRouter()?.showLoginPopup(ac, true, page)
                } else {
                    return true
                }
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * 加载我的话题
     */
    fun loadSubscribedTopics(
        pageId: Long? = null,
        isRecommend: Int = 0,
        refreshMode: RefreshMode = RefreshMode.refresh
    ) {
        viewModelScope.launch {
            // Loading is set before the request, so observers always see Loading first. The
            // refreshMode is carried into Success or Error so the observer knows which request the
            // result belongs to.
            _subscribedList.value = NetworkResult.Loading

            when (val result = repository.getSubscribedTopicList(pageId, isRecommend)) {
                is ApiResult.Success -> {
                    _subscribedList.value = NetworkResult.Success(result.body, refreshMode)
                }

                is ApiResult.Failure -> {
                    _subscribedList.value = NetworkResult.Error(result.error, refreshMode)
                }
            }
        }
    }

    /**
     * 发送话题订阅状态变更事件
     */
    fun postSubscribeEvent(topic: Topic) {
        // This key string must match the one used in observeSubscribeEvent, or subscribers never
        // receive the topic.
        b_2.c("topic_subscribe_event").g(topic)
    }

    /**
     * 观察话题订阅状态变更事件
     */
    fun observeSubscribeEvent(owner: LifecycleOwner, observer: Observer<Topic?>) {
        // Uses the same key as postSubscribeEvent; the owner and observer are passed straight
        // through.
        b_2.d("topic_subscribe_event", Topic::class.java)
            .m(
                owner,
                observer
            )
    }

    /**
     * 上报话题埋点
     */
    fun reportTopicAction(page: String, action: String, topicId: String) {
        // The result is ignored. The launch runs in viewModelScope, so it is cancelled if the
        // ViewModel is cleared first.
        viewModelScope.launch {
            repository.reportTopicAction(page, action, topicId)
        }

    }

    /**
     * 订阅话题
     */
    fun subscribeTopic(
        topic: Topic,
        showLoading: Boolean = true,
        callback: ((Boolean, String?) -> Unit)? = null
    ) {
        // Both early exits report false with an empty message and never reach the network.
        if (redirectToLoginIfNeeded()) {
            callback?.invoke(false, "") // 需要登录时直接返回false
            return
        }
        val topicId = topic.topicId
        if (topicId.isNullOrEmpty()) {
            callback?.invoke(false, "")
            return
        }
        viewModelScope.launch {
            if (showLoading) {
                // The dialog is shown inside the coroutine, and the finally block dismisses it
                // even if the repository call throws or the coroutine is cancelled.
                LoadingDialogManager.show()
            }


            try {
                when (val result = repository.subscribeTopic(topicId)) {
                    is ApiResult.Success -> {
                        // An HTTP success still counts as a failure unless the body's code check
                        // passes.
                        if (result.body.isCodeSuc()) {
                            val newTopic = topic.copy()
                            newTopic.subscribed = true
                            // A missing count is treated as 0, so null becomes 1 and 5 becomes 6.
                            newTopic.subscribedCount = (newTopic.subscribedCount ?: 0) + 1
                            // 发送订阅状态变更事件
                            postSubscribeEvent(newTopic)
                            callback?.invoke(true, "")
                            // Tracking happens only on a successful subscribe, after the callback;
                            // unsubscribe has no tracking call.
                            Tracker.trackSubscribe(topic, page)
                        } else {
                            // Uses the server message when it is non-empty, otherwise the generic
                            // network error string.
                            val errorMsg =
                                result.body.msg.takeIf { it.isNotEmpty() } ?: StringUtils.getString(R.string.network_err_msg)
                            callback?.invoke(false, errorMsg)
                        }
                    }

                    is ApiResult.Failure -> {
                        // A transport failure always reports the generic string; result.error is
                        // not passed to the callback.
                        callback?.invoke(false, StringUtils.getString(R.string.network_err_msg))
                    }
                }
            } finally {
                if (showLoading) {
                    LoadingDialogManager.dismiss()
                }
            }
        }
    }

    /**
     * 取消订阅话题
     */
    fun unsubscribeTopic(
        topic: Topic,
        showLoading: Boolean = true,
        callback: ((Boolean, String?) -> Unit)? = null
    ) {
        if (redirectToLoginIfNeeded()) {
            callback?.invoke(false, "") // 需要登录时直接返回false
            return
        }
        val topicId = topic.topicId
        if (topicId.isNullOrEmpty()) {
            callback?.invoke(false, "")
            return
        }
        viewModelScope.launch {
            if (showLoading) {
                LoadingDialogManager.show()
            }

            try {
                when (val result = repository.unsubscribeTopic(topicId)) {
                    is ApiResult.Success -> {
                        if (result.body.isCodeSuc()) {
                            val newTopic = topic.copy()
                            newTopic.subscribed = false
                            // The count is clamped at zero: 3 becomes 2, while 0 or null stays 0
                            // instead of going to -1.
                            newTopic.subscribedCount = maxOf((newTopic.subscribedCount ?: 0) - 1, 0)
                            // 发送订阅状态变更事件
                            postSubscribeEvent(newTopic)
                            callback?.invoke(true, "")
                        } else {
                            val errorMsg =
                                result.body.msg.takeIf { it.isNotEmpty() } ?: StringUtils.getString(R.string.network_err_msg)
                            callback?.invoke(false, errorMsg)
                        }
                    }

                    is ApiResult.Failure -> {
                        callback?.invoke(false, StringUtils.getString(R.string.network_err_msg))
                    }
                }
            } finally {
                if (showLoading) {
                    LoadingDialogManager.dismiss()
                }
            }
        }
    }

    /**
     * 加载话题列表
     */
    fun loadTopicList(
        refreshMode: RefreshMode,
        tag: TopicTag,
        topicIds: List<String>? = null
    ) {
        viewModelScope.launch {
            _topicList.value = NetworkResult.Loading
            // Null tag fields become empty strings, and a new TopicTag is built from them rather
            // than sending the caller's tag.
            val id = tag.id ?: ""
            val text = tag.text ?: ""
            val request = TopicListRequest(
                tag = TopicTag(id = id, text = text),
                extraInfo = TopicExtraInfo(
                    topicIdList = topicIds,
                )
            )
            // Overlapping calls are not cancelled, so whichever response arrives last sets the
            // final value.
            when (val result = repository.getTopicList(request)) {
                is ApiResult.Success -> {
                    _topicList.value = NetworkResult.Success(result.body, refreshMode)
                }

                is ApiResult.Failure -> {
                    _topicList.value = NetworkResult.Error(result.error, refreshMode)
                }
            }
        }
    }


    fun loadTopicTags() {
        viewModelScope.launch {
            _tags.value = NetworkResult.Loading
            when (val result = repository.getTopicTags()) {
                is ApiResult.Success -> _tags.value = NetworkResult.Success(result.body)
                is ApiResult.Failure -> _tags.value = NetworkResult.Error(result.error)
            }
        }
    }

}

/*
 * Implements TopicRepository by running each TopicApi call inside withContext on the injected
 * dispatcher. Callers can therefore suspend from any context and resume on their own context with
 * the result. The subscription calls wrap the topic id in a TopicSubscriptionRequest, and the
 * action report builds a TopicActionRequest. Every result is returned unchanged and nothing is
 * cached.
 */
package com.ixvatia.wy.topics.data.repository

import app.topic.api.TopicApi
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.topic.TopicListRequest
import com.ixvatia.model.topic.TopicListResponse
import com.ixvatia.model.topic.TopicSubscriptionRequest
import com.ixvatia.model.topic.TopicTag
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wy.topics.data.model.TopicActionRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call runs on [dispatcher] (Dispatchers.IO unless another is passed).
 */
class TopicRepositoryImpl(
    private val api: TopicApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : TopicRepository {

    /**
     * A different dispatcher, such as a test one, can be passed to the constructor to control
     * where these calls run.
     */
    override suspend fun getTopicTags(): ApiResult<BaseResponse<List<TopicTag>>, ErrorResponse> =
        withContext(dispatcher) { api.getTopicTags() }

    override suspend fun getTopicList(request: TopicListRequest): ApiResult<BaseResponse<TopicListResponse>, ErrorResponse> =
        withContext(dispatcher) { api.getTopicList(request) }

    override suspend fun getSubscribedTopicList(
        pageId: Long?,
        isRecommend: Int
    ): ApiResult<BaseResponse<TopicListResponse>, ErrorResponse> =
        withContext(dispatcher) { api.getSubscribedTopicList(pageId, isRecommend) }

    /**
     * Subscribing and unsubscribing send the same request shape; only the API method chosen tells
     * them apart.
     */
    override suspend fun subscribeTopic(topicId: String): ApiResult<BaseResponse<Any>, ErrorResponse> =
        withContext(dispatcher) { api.addTopicSubscription(TopicSubscriptionRequest(topicId)) }

    override suspend fun unsubscribeTopic(topicId: String): ApiResult<BaseResponse<Any>, ErrorResponse> =
        withContext(dispatcher) { api.deleteTopicSubscription(TopicSubscriptionRequest(topicId)) }

    /**
     * The nullable result of postTopicAction is passed through as it is.
     */
    override suspend fun reportTopicAction(
        page: String,
        action: String,
        topicId: String
    ): ApiResult<BaseResponse<Any>, ErrorResponse>? =
        withContext(dispatcher) { api.postTopicAction(TopicActionRequest(page, action, topicId)) }
}

/*
 * Declares the topic calls to the backend. Each call suspends and returns an ApiResult that holds
 * either the wrapped response body or an ErrorResponse. Subscribing and unsubscribing take only
 * the topic id.
 */
package com.ixvatia.wy.topics.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.topic.TopicListRequest
import com.ixvatia.model.topic.TopicListResponse
import com.ixvatia.model.topic.TopicTag
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

/**
 * Topics from the backend: the plaza's tags and topics, the user's subscriptions and page actions.
 */
interface TopicRepository {
    suspend fun getTopicTags(): ApiResult<BaseResponse<List<TopicTag>>, ErrorResponse>

    suspend fun getTopicList(request: TopicListRequest): ApiResult<BaseResponse<TopicListResponse>, ErrorResponse>

    suspend fun getSubscribedTopicList(pageId: Long?, isRecommend: Int): ApiResult<BaseResponse<TopicListResponse>, ErrorResponse>

    suspend fun subscribeTopic(topicId: String): ApiResult<BaseResponse<Any>, ErrorResponse>

    suspend fun unsubscribeTopic(topicId: String): ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * This is the only call whose result type allows null.
     */
    suspend fun reportTopicAction(page: String, action: String, topicId: String): ApiResult<BaseResponse<Any>, ErrorResponse>?
}

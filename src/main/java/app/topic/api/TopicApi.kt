/*
 * Declares Retrofit suspend endpoints for topics: listing all topics, subscribed topics and tags,
 * subscribing, unsubscribing and posting a page action. The import aliases o_2, f_2, a_2 and t_2
 * stand for Retrofit's POST, GET, Body and Query. Each call returns an ApiResult holding either a
 * BaseResponse or an ErrorResponse.
 */
package app.topic.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.topic.TopicListRequest
import com.ixvatia.model.topic.TopicListResponse
import com.ixvatia.model.topic.TopicSubscriptionRequest
import com.ixvatia.model.topic.TopicTag
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wy.topics.data.model.TopicActionRequest
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

/**
 * When pageId is null, the subscribed-list request omits it from the query string, as Retrofit
 * does for null Query values.
 */
interface TopicApi {

    /* 全部话题 */
    @o_2("core/topic/list")
    suspend fun getTopicList(@a_2 request: TopicListRequest): ApiResult<BaseResponse<TopicListResponse>, ErrorResponse>

    /* 已关注话题 */
    @f_2("core/topic/sub/list")
    suspend fun getSubscribedTopicList(
        @t_2("pageId") pageId: Long?,
        @t_2("isRecommend") isRecommend: Int,
    ): ApiResult<BaseResponse<TopicListResponse>, ErrorResponse>

    /* 话题标签 */
    @f_2("core/topic/tag/list")
    suspend fun getTopicTags(): ApiResult<BaseResponse<List<TopicTag>>, ErrorResponse>

    /*
     取消关注话题
     */
    @o_2("core/topic/sub/delete")
    suspend fun deleteTopicSubscription(@a_2 request: TopicSubscriptionRequest)
            : ApiResult<BaseResponse<Any>, ErrorResponse>

    /*
     关注话题
     */
    @o_2("core/topic/sub/add")
    suspend fun addTopicSubscription(@a_2 request: TopicSubscriptionRequest)
            : ApiResult<BaseResponse<Any>, ErrorResponse>

    /**
     * Only this endpoint's result type is nullable, so callers must handle null besides the
     * ApiResult cases.
     */
    @o_2("core/page/action")
    suspend fun postTopicAction(@a_2 request: TopicActionRequest)
            : ApiResult<BaseResponse<Any>, ErrorResponse>?

}

package app.api

import com.ixvatia.chat.data.chat.WeSearchDataRequest
import com.ixvatia.chat.data.chat.WeSearchDataRequestCard
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.feed.InformationSource
import com.ixvatia.sse.data.WebSearchContent
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 搜索API接口
 *
 * @description 定义搜索相关的网络请求接口
 *
 */
interface SearchApi {

    /**
     * 搜索网页内容
     * @param resp 搜索请求数据
     * @return 搜索结果：成功返回网页搜索内容，失败返回错误响应
     */
    @POST("core/websearch")
    suspend fun searchWeb(
        @Body resp: WeSearchDataRequest
    ): ApiResult<BaseResponse<WebSearchContent>, ErrorResponse>

    /**
     * 获取信息源卡片
     * @param resp 信息源卡片请求数据
     * @return 信息源结果：成功返回信息源，失败返回错误响应
     */
    @POST("core/card/informationSource/get")
    suspend fun fetchInformationSource(
        @Body resp: WeSearchDataRequestCard
    ): ApiResult<BaseResponse<InformationSource>, ErrorResponse>

}

/*
 * Fetches the activity homepage and returns its payload as a raw Gson JsonObject, leaving field
 * parsing to the caller.
 */
package app.api

import com.google.gson.JsonObject
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET

interface HomepageApi {
    @GET("core/activity/homepage")
    suspend fun fetchHomepage(): ApiResult<BaseResponse<JsonObject>, ErrorResponse>
}

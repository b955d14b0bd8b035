/*
 * Declares Retrofit endpoints for app configuration, operation config, a server-time heartbeat and
 * resource-slot content. Two methods post to the same config path but decode the reply
 * differently. The slot call builds its full URL at call time instead of using a relative path.
 */
package app.network.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.app.OperateConfig
import com.ixvatia.wanyu.data.AppConfigResp
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.FissionResponse
import com.ixvatia.wanyu.data.ServerTimeMsResp
import com.ixvatia.wanyu.http.internal.ApiConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import okhttp3.ResponseBody

interface AppConfigApi {
    /**
     * The shared constant keeps appConfig and appConfigBody on the same endpoint: one decodes the
     * reply into AppConfigResp, the other returns the raw ResponseBody.
     */
    companion object AppConfigApiConstants {
        const val APP_CONFIG_PATH = "user/app/config"
    }

    @POST(APP_CONFIG_PATH)
    suspend fun appConfig(@Body req: MutableList<String> = mutableListOf()): ApiResult<BaseResponse<AppConfigResp>, ErrorResponse>

    /**
     * A null key makes Retrofit leave out the query parameter entirely.
     */
    @GET("core/operate/config")
    suspend fun operateConfig(@Query("key") key: String?= null): ApiResult<BaseResponse<OperateConfig>, ErrorResponse>

    @POST("user/time/heartbeat")
    suspend fun serverTimeHeartbeat( ): ApiResult<BaseResponse<ServerTimeMsResp>, ErrorResponse>

    @GET()
    suspend fun fissionConfig(@Url url: String = ApiConfig.run { "${getBaseUrl()}rest/operation/api/resource-slots/slot-contents" },
                              @Query("slotKeys")slotKey: List<String> = listOf("global.widget", "message_page.top_bar.banner")
    ): ApiResult<BaseResponse<List<FissionResponse>>, ErrorResponse>


    @POST(APP_CONFIG_PATH)
    suspend fun appConfigBody(@Body req:  List<String> = mutableListOf()): ApiResult<ResponseBody, ErrorResponse>
}

/*
 * Declares a Retrofit suspend endpoint that POSTs a version-check request body, by default a
 * freshly constructed AppVersionRequest, and wraps the reply in ApiResult with separate success
 * and error types.
 */
package appupdate

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.xupdate.data.AppVersionRequest
import com.ixvatia.xupdate.data.AppVersionResp
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2

interface AppUpdateApi {

    @o_2("update/checkVersion")
    suspend fun checkVersion(
        @a_2 req: AppVersionRequest = AppVersionRequest()
    ): ApiResult<BaseResponse<AppVersionResp>, ErrorResponse>

}

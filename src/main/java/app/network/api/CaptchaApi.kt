/*
 * Retrofit endpoint that posts a RequestBody built by the caller to verify a captcha ticket, and
 * returns VerifyTicketRes inside an ApiResult.
 */
package app.network.api

import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.data.verify.VerifyTicketRes
import retrofit2.http.Body
import retrofit2.http.POST
import okhttp3.RequestBody

interface CaptchaApi {

    /**
     *  Captcha Ticket 校验
     */
    @POST("core/captcha/verify/ticket")
    suspend fun verifyCaptchaTicket(@Body body: RequestBody): ApiResult<BaseResponse<VerifyTicketRes>, ErrorResponse>

}

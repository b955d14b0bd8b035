/*
 * Wraps every OkHttp call to time it, report its outcome to NetworkStatusTracker and react to
 * app-level error codes found in JSON response bodies. intercept proceeds the chain. For
 * successful, non-SSE responses with a body, checkResponse reads the body, parses code, msg and
 * requestId, and passes the code to dealGlobalErrorCode, which may show toasts, dialogs or the
 * login or bind screen on the top activity. The response is rebuilt from the string that was read.
 * When the code is one of the handled global codes, intercept throws ApiException instead of
 * returning that response.
 */
package com.ixvatia.wanyu.http.internal

import android.app.Activity
import app.login.nav.LoginNavigator as BindNavigator
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.common.R
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.wanyu.analytics.api.NetworkStatusTracker
import app.network.ApiException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.ixvatia.login.manager.LoginManager
import app.login.nav.LoginNavigator
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.sse.EventSources
import org.json.JSONObject
import timber.log.Timber
import toast.Toasts
import app.util2.ToastUtils2
import java.io.IOException

class NetInterceptor : Interceptor {

    /**
     * Any URL containing one of these substrings skips timing, tracking and error-code handling.
     * The match uses contains, so a longer path or query holding the text also bypasses them.
     */
    private val skipPaths = listOf("/user/app/report")

    private val analytics = NetworkStatusTracker()

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = System.currentTimeMillis()
        val originalRequest = chain.request()
        val originalUrl = originalRequest.url.toString()
        for (path in skipPaths) {
            if (originalUrl.contains(path))
                return chain.proceed(originalRequest)
        }
        val originalResponse: Response
        try {
            originalResponse = chain.proceed(originalRequest)
        } catch (e: IOException) {
            // Transport failures are tracked with -999 as both HTTP status and api code, then
            // rethrown so callers still receive the IOException.
            analytics.trackNetworkStatus(
                originalUrl,
                -999,
                e.message.orEmpty(),
                -999,
                System.currentTimeMillis() - startTime
            )
            "http>>>url:$originalUrl >>>>>>duration:${System.currentTimeMillis() - startTime},status:-999,api_code:-999.>>>exception:${e.message}".let { if (it.isNotBlank()) Timber.d(it) }
            throw e
        }
        val costTime = System.currentTimeMillis() - startTime
        val body = originalResponse.body
        // Only responses that are 2xx, have a body and are not SSE get parsed. checkResponse reads
        // the whole body into memory, which would not suit an event stream.
        if (originalResponse.isSuccessful && body != null && !EventSources.isSseReq(originalRequest)) {
            val checkRespData = checkResponse(originalUrl, body, originalResponse)
            val apiCode = checkRespData.apiCode
            val apiMsg = checkRespData.apiMsg
            val newResp = checkRespData.newResp
            val alreadyDeal = checkRespData.alreadyDeal
            val requestId = checkRespData.requestId
            analytics.trackNetworkStatus(
                originalUrl,
                originalResponse.code,
                apiMsg,
                apiCode,
                costTime,
                requestId
            )
            "http>>>url:$originalUrl >>>>>>duration:${System.currentTimeMillis() - startTime},status:${originalResponse.code},api_code:${apiCode}.>>>scu".let { if (it.isNotBlank()) Timber.d(it) }

            // Turns a handled global code into an exception so callers do not process the body as
            // well. For example, a body with code 5013 shows the go-login dialog and then raises
            // ApiException("already deal", 5013).
            if (alreadyDeal) throw ApiException("already deal", apiCode)
            return newResp
        }

        // Non-2xx responses, responses with no body and SSE requests are tracked with api code
        // -999 and returned untouched.
        analytics.trackNetworkStatus(originalUrl, originalResponse.code, "", -999, costTime)
        "http>>>url:$originalUrl >>>>>>${System.currentTimeMillis() - startTime},status:${originalResponse.code},api_code:-999.>>>".let { if (it.isNotBlank()) Timber.d(it) }
        return originalResponse
    }

    data class CheckRespData(
        val apiCode: Int,
        val apiMsg: String,
        val newResp: Response,
        val alreadyDeal: Boolean,
        val requestId: String,
    )

    private fun checkResponse(
        originalUrl: String,
        body: ResponseBody,
        originalResponse: Response,
    ): CheckRespData {
        /**
         * string() consumes the body, so the original response cannot be read again. newResp below
         * is therefore built from this same string.
         */
        val string = body.string()
        // 检查全局错误码，需要时进行处理
        var apiCode = parseApiCode(string) ?: -999
        /**
         * parseApiCode yields null for non-JSON bodies or a missing code, so those bodies carry
         * -999, which is in no handled list.
         */
        var alreadyDeal = false
        val apiMsg = parseMsg(string)
        val requestId = parseRequestId(string)
        /**
         * A true result only means the code is in allHandledErrorCodes. The UI action may still
         * have been skipped, for example when there is no top activity.
         */
        if (dealGlobalErrorCode(apiCode, apiMsg)) {
            "dealGlobalErrorCode：$apiCode : $originalUrl".let { if (it.isNotBlank()) Timber.d(it) }
            alreadyDeal = true
        }
        // 响应体已被读取，需要用这个string重新构建一个响应对象
        val newResp = originalResponse.newBuilder().body(
            ResponseBody.create(body.contentType(), string)
        ).build()
        return CheckRespData(
            apiCode = apiCode,
            apiMsg = apiMsg,
            newResp = newResp,
            alreadyDeal = alreadyDeal,
            requestId = requestId
        )
    }

    companion object {

        private const val TAG = "NetInterceptor"

        /**
         * These codes trigger showOnMainThread: a toast followed by the login page.
         */
        private val loginErrorCodes = arrayOf(
            5000,
            5006,
            5007,
            5008,
            5009,
            5010,
            5011,
        )
        private val loginPromptErrorCodes = arrayOf(5013, 5014)
        private var phoneVerifyErrorCodes = arrayOf(5012)
        /**
         * The union of all three lists. dealGlobalErrorCode reports true for any code here,
         * including 5012 and 5014.
         */
        private val allHandledErrorCodes: Array<out Int> =
            loginErrorCodes + loginPromptErrorCodes + phoneVerifyErrorCodes

        /**
         *  处理全局的异常返回值
         *  @return 是否已经处理了
         */
        private fun dealGlobalErrorCode(
            errorCode: Int, apiMessage: String,
        ): Boolean {
            var ac: Activity? = null
            // A failure while reading the top activity leaves ac null. In that case no UI is
            // shown, but the return value still depends only on the code.
            runCatching {
                ac = ActivityUtils.getTopActivity()
            }
            ac?.let { it ->
                if (errorCode in loginErrorCodes) {//如果已经退出登录了，不进行全局弹框处理
                    val adManager = LoginManager.current()
                    // When a LoginManager exists and the user is already logged out, this returns
                    // false. intercept then returns the response normally instead of throwing. If
                    // current() is null, the prompt is shown anyway.
                    if (adManager != null && !LoginManager.isLoggedIn()) return false
                    showOnMainThread(it, apiMessage)
                } else if (errorCode == 5012) {
                    // MainScope runs on the main dispatcher, so the dialog is shown on the UI
                    // thread even though intercept runs on an OkHttp thread.
                    MainScope().launch {
                        "NetInterceptor>>>dealGlobalErrorCode phone verification:$apiMessage".let { msg -> if (msg.isNotBlank()) Timber.d(msg) }
                        LoginManager.current()?.showVerifyPhoneDialog(it, apiMessage)
                    }
                }
                // 5013：提示去登录
                else if (errorCode == 5013) {
                    MainScope().launch {
                        // The top activity is looked up again when the coroutine runs, rather than
                        // reusing the activity captured earlier.
                        val activity = ActivityUtils.getTopActivity()
                        DialogUtils.showAlert(
                            activity!!,
                            -1,
                            apiMessage,
                            R.string.common_go_login,
                            { _, _ -> LoginManager.current()?.openLoginPage(activity!!, true, false) }
                        )
                    }
                }
                // 5014：提示去绑定
                else if (errorCode == 5014) {
                    MainScope().launch {
                        val activity = ActivityUtils.getTopActivity()
                        DialogUtils.showAlert(
                            activity!!, -1, apiMessage, R.string.common__go_login_bind,
                            { _, _ -> BindNavigator.openBindPhone(activity!!) }
                        )
                    }
                } else if (errorCode in phoneVerifyErrorCodes) {
                    // 无需额外处理
                }
            }
            // Only membership in the handled set decides the result, whatever branch ran above.
            return if (errorCode in allHandledErrorCodes) true else false
        }

        /**
         *  处理必需特殊处理的错误码
         * */
        fun dealNeedErrorCode(errorCode: Int, apiMessage: String) {
            "dealNeedErrorCode: $errorCode, $apiMessage".let { if (it.isNotBlank()) Timber.d(it) }
            // This public entry point is for code outside the interceptor. Unlike
            // dealGlobalErrorCode, it has no logged-out check, ignores 5013 and 5014, and returns
            // nothing.
            var ac: Activity? = null
            runCatching {
                ac = ActivityUtils.getTopActivity()
            }
            ac?.let {
                if (errorCode in loginErrorCodes) {
                    showOnMainThread(it, apiMessage)
                } else if (errorCode == 5012) {
                    MainScope().launch {
                        "NetInterceptor>>>dealNeedErrorCode phone verification".let { msg -> if (msg.isNotBlank()) Timber.d(msg) }
                        LoginManager.current()?.showVerifyPhoneDialog(it, apiMessage)
                    }
                }
            }
        }

        /**
         * Posts to the UI thread. A blank message shows the fixed invalid-login string. Any other
         * message is toasted unless it reads "null" in any letter case. The login page is opened
         * in every case.
         */
        private fun showOnMainThread(ac: Activity, msg: String) {
            ac.runOnUiThread {
                if (msg.isNullOrBlank()) {
                    ToastUtils2.show(ac, R.string.common_login_invalid, 1)
                } else if (msg.isNotBlank() && msg.toString().lowercase() != "null") {
                    Toasts.showShort(msg)
                }
                LoginNavigator.openLogin(ac, true)
            }
        }


        /**
         * getInt throws for invalid JSON or a missing or non-numeric code, and that becomes null.
         * org.json coerces a numeric string, so "5000" yields 5000.
         */
        fun parseApiCode(bodyStr: String): Int? {
            return try {
                JSONObject(bodyStr).getInt("code")
            } catch (_: Exception) {
                null
            }
        }

        /**
         * optString falls back to "" when the key is missing, and invalid JSON is caught into ""
         * too.
         */
        fun parseRequestId(bodyStr: String): String {
            return try {
                JSONObject(bodyStr).optString("requestId", "")
            } catch (_: Exception) {
                ""
            }
        }

        /**
         * Uses the same fallback rules as parseRequestId, applied to the msg field.
         */
        fun parseMsg(bodyStr: String): String {
            return try {
                JSONObject(bodyStr).optString("msg", "")
            } catch (_: Exception) {
                ""
            }
        }
    }
}

/*
 * Wraps a request's state as Loading, Success or Error, and turns failures or non-success payloads
 * into error toasts with a message and a numeric code. Success reads both from its BaseResponse
 * payload, Error derives them from its exception, and showToast picks the source by subtype.
 */
package app.response

import app.network.ApiException
import text.TextFormatter
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.wanyu.data.BaseResponse

// 网络请求结果的封装，统一处理错误提示
sealed class NetworkResult<out T : BaseResponse<*>> {

    var data: Any? = null

    /**
     * Loading and Error use Nothing, which the covariant out T lets stand in for a NetworkResult
     * of any response type.
     */
    object Loading : NetworkResult<Nothing>()

    data class Success<T : BaseResponse<*>>(
        val payload: T,
        var extra2: Any? = null
    ) : NetworkResult<T>() {

        val messageText: String
            get() = TextFormatter.formatText(payload?.msg() ?: "") ?: ""

        fun isCodeSuccess(): Boolean {
            return payload?.isCodeSuc() == true
        }

        fun isSuccess(): Boolean {
            return payload?.isSuc() == true
        }

        fun hasCode(code: Int): Boolean {
            return payload?.code == code
        }

        /**
         * Returns false after toasting the payload message when isSuc is false, because showToast
         * returns early only for a successful payload.
         */
        fun checkSuccess(): Boolean {
            if (isSuccess()) return true
            showToast()
            return false
        }

        val extra: Int
            get() {
                return payload?.code ?: -999
            }

    }

    data class Error(
        val exception: Throwable?,
        var ext: Any? = null
    ) : NetworkResult<Nothing>() {

        val errorCode: Int
            get() {
                // Yields -999 when the exception is null or not an ApiException.
                return (exception as? ApiException)?.getResponseCode() ?: -999
            }

        /**
         * An ApiException with needCodeTips false yields an empty string and every other case
         * yields the network_err_msg resource, so showError toasts empty text for ApiException
         * errors.
         */
        fun getMessage(needCodeTips: Boolean = true): String {
            return when (exception) {
                is ApiException -> {
                    if (needCodeTips) {
                        StringUtils.getString(R.string.network_err_msg)!!
                    } else {
                        ""
                    }
                }

                else -> {
                    StringUtils.getString(R.string.network_err_msg)!!
                }
            }
        }

        fun showError() {
            showErrorToast(
                getMessage(false),
                errorCode
            )
        }
    }

    fun showToast() {
        if (this is Success<*>) {
            if (isSuccess()) return
            showErrorToast(
                messageText,
                extra
            )
        } else if (this is Error) {
            showErrorToast(
                getMessage(), errorCode
            )
        }
    }

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=${payload}]"
            is Error -> "Error[exception=${exception}]"
            is Loading -> "Loading[Nothing]"
        }
    }
}

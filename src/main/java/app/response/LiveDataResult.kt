/*
 * Extension helpers that write NetworkResult states into a MutableLiveData; despite the post names
 * they assign value directly, so callers must be on the main thread.
 */
package app.response

import androidx.lifecycle.MutableLiveData
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

fun <T : BaseResponse<*>> MutableLiveData<NetworkResult<T>>.postLoading() {
    this.value = NetworkResult.Loading
}

fun <T : BaseResponse<*>> MutableLiveData<NetworkResult<T>>.postError(
    e: Throwable?,
    ext: Any? = null
) {
    this.value = NetworkResult.Error(e, ext)
}

fun <T : BaseResponse<*>> MutableLiveData<NetworkResult<T>>.postSuccess(
    v: T,
    ext: Any? = null
) {
    this.value = NetworkResult.Success(v, ext)
}

fun <T : BaseResponse<*>> MutableLiveData<NetworkResult<T>>.postResponse(
    resp: ApiResult<T, ErrorResponse>,
    ext: Any? = null
) {
    // Success and Failure map to postSuccess and postError; any other ApiResult leaves the current
    // value, such as Loading, unchanged.
    when (resp) {
        is ApiResult.Success -> {
            postSuccess(resp.body, ext)
        }

        is ApiResult.Failure -> {
            postError(resp.error, ext)
        }

        else -> {
            // Nothing to do
        }
    }
}

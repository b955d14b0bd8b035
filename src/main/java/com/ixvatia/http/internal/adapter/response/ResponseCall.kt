/*
 * Wraps a Retrofit call so that each outcome comes back as a successful Response holding an
 * ApiResult. Execution, cancellation and state queries go to the backing call, and results are
 * converted by fromResponse or fromThrowable using the success body type and the error converter.
 */
package com.ixvatia.http.internal.adapter.response

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import java.lang.reflect.Type

internal class ResponseCall<S : Any, E : Any>(
    private val backingCall: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>,
    private val successBodyType: Type,
) : Call<ApiResult<S, E>> {
    /**
     * The copy clones the backing call so it can run again, and it shares the same converter and
     * body type.
     */
    override fun clone(): Call<ApiResult<S, E>> =
        ResponseCall(backingCall.clone(), errorConverter, successBodyType)

    /**
     * Only the returned response is converted here; an exception thrown by the backing execute
     * propagates to the caller unchanged.
     */
    override fun execute(): Response<ApiResult<S, E>> =
        Response.success(
            backingCall.execute()
                .fromResponse(successBodyType, errorConverter)
        )

    override fun enqueue(callback: Callback<ApiResult<S, E>>) =
        synchronized(this) {
            backingCall.enqueue(object : Callback<S> {
                override fun onResponse(call: Call<S>, response: Response<S>) =
                    callback.onResponse(
                        this@ResponseCall,
                        Response.success(response.fromResponse(successBodyType, errorConverter)),
                    )

                // Failures go to onResponse as well. An IOException becomes NetworkError and an
                // HttpException is parsed from its response, so this wrapper never calls the
                // callback's onFailure.
                override fun onFailure(call: Call<S>, throwable: Throwable) =
                    callback.onResponse(
                        this@ResponseCall,
                        Response.success(throwable.fromThrowable(successBodyType, errorConverter)),
                    )
            })
        }

    override fun isExecuted(): Boolean =
        synchronized(this) {
            backingCall.isExecuted
        }

    override fun isCanceled(): Boolean =
        synchronized(this) {
            backingCall.isCanceled
        }

    override fun cancel() = synchronized(this) {
        backingCall.cancel()
    }

    override fun request(): Request =
        backingCall.request()

    override fun timeout(): Timeout =
        backingCall.timeout()
}

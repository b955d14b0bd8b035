package com.ixvatia.http.internal.adapter.response

import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * The outcome of a Retrofit call made through [ResponseCallAdapterFactory]: the success body of
 * type S, or a failure. An HTTP error carries the error body converted to E.
 */
sealed interface ApiResult<out S, out E> {

    data class Success<S>(val body: S, val response: Response<*>) : ApiResult<S, Nothing>

    sealed interface Failure<out S, out E> : ApiResult<S, E> {
        val error: Throwable?
    }

    /**
     * A reply that is not 2xx, or a 2xx reply without a body. body is the converted error body,
     * null when the reply had none.
     */
    data class HttpError<E>(val body: E?, val response: Response<*>?) : Failure<Nothing, E> {
        override val error: Throwable
            get() = response?.let { HttpException(it) } ?: IOException("HTTP error without response")
    }

    /** The request never got a reply (no connection, timeout, interrupted stream). */
    data class NetworkError(override val error: IOException) : Failure<Nothing, Nothing>

    /** Anything else, such as a body that could not be converted. */
    data class UnknownError(override val error: Throwable, val response: Response<*>?) : Failure<Nothing, Nothing>
}

package com.ixvatia.http.internal.adapter.response

import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * The outcome of a Retrofit call made through [ResponseCallAdapterFactory]: the success body of
 * type S, or a failure. An HTTP error carries the error body converted to E.
 */
sealed interface ApiResult<S, E> {

    data class Success<S, E>(val body: S, val response: Response<*>) : ApiResult<S, E>

    sealed interface Failure<S, E> : ApiResult<S, E> {
        val error: Throwable?
    }

    /**
     * A reply that is not 2xx, or a 2xx reply without a body. body is the converted error body,
     * null when the reply had none.
     */
    data class HttpError<S, E>(val body: E?, val response: Response<*>?) : Failure<S, E> {
        override val error: Throwable
            get() = response?.let { HttpException(it) } ?: IOException("HTTP error without response")
    }

    /** The request never got a reply (no connection, timeout, interrupted stream). */
    data class NetworkError<S, E>(override val error: IOException) : Failure<S, E>

    /** Anything else, such as a body that could not be converted. */
    data class UnknownError<S, E>(override val error: Throwable, val response: Response<*>?) : Failure<S, E>
}

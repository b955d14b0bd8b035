package com.ixvatia.http.internal.adapter.response

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets a Retrofit service declare `suspend fun x(): ApiResult<Body, Error>` (or return
 * `Call<ApiResult<Body, Error>>`): the call is wrapped in a [ResponseCall], so every outcome
 * arrives as an ApiResult instead of an exception.
 */
class ResponseCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // A suspend function is seen here as Call<ApiResult<S, E>>.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java) return null
        check(resultType is ParameterizedType) { "ApiResult must be declared as ApiResult<Success, Error>" }

        val successBodyType = getParameterUpperBound(0, resultType)
        val errorBodyType = getParameterUpperBound(1, resultType)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorBodyType, annotations)
        return ResponseCallAdapter<Any, Any>(successBodyType, errorConverter)
    }

    private class ResponseCallAdapter<S : Any, E : Any>(
        private val successBodyType: Type,
        private val errorConverter: Converter<ResponseBody, E>,
    ) : CallAdapter<S, Call<ApiResult<S, E>>> {

        override fun responseType(): Type = successBodyType

        override fun adapt(call: Call<S>): Call<ApiResult<S, E>> =
            ResponseCall(call, errorConverter, successBodyType)
    }

    companion object {
        @JvmStatic
        fun create(): ResponseCallAdapterFactory = ResponseCallAdapterFactory()
    }
}

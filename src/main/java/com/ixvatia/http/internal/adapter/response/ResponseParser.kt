package com.ixvatia.http.internal.adapter.response

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 * Converts the throwable of a failed request into an ApiResult
 */
internal fun <S : Any, E : Any> Throwable.fromThrowable(
    successType: Type,
    errorConverter: Converter<ResponseBody, E>,
): ApiResult<S, E> =
    when (this) {
        is IOException -> ApiResult.NetworkError(this)
        is HttpException -> {
            // When the exception carries no response, this yields HttpError with neither an error
            // body nor a response.
            val response = response()

            (response?.fromResponse(successType, errorConverter) as ApiResult<S, E>?)
                ?: ApiResult.HttpError(null, null)
        }
        else -> ApiResult.UnknownError(this, null)
    }

/*
 Parses out errors and successful responses. Logic is as follows:
  1. If the response is unsuccessful, we only attempt to parse the error
  2. If the response is successful, we parse the result, and if it is null, we
     try to return Unit.
 */
internal fun <S : Any, E : Any> Response<S>.fromResponse(
    successType: Type,
    errorConverter: Converter<ResponseBody, E>,
): ApiResult<S, E> =
    if (!isSuccessful) {
        errorResponse(errorConverter)
    } else {
        successResponse(successType)
    }

/**
 * A null body still counts as success when the declared type is Unit, for example a 204 reply. For
 * any other type, a null body becomes HttpError with no error value.
 */
private fun <S : Any, E: Any> Response<S>.successResponse(type: Type): ApiResult<S, E> {
    return body()
        ?.let { ApiResult.Success(it, this) }
        ?: type.takeIf { it == Unit::class.java }
            ?.let { ApiResult.Success(Unit as S,this) }
            ?: ApiResult.HttpError(null, this)
}

private fun <S : Any, E : Any> Response<S>.errorResponse(errorConverter: Converter<ResponseBody, E>): ApiResult.Failure<S, E> {
    // An unsuccessful response without an error body becomes HttpError with a null error.
    val errorBody = errorBody() ?: return ApiResult.HttpError(null, this)
    return try {
        val error = errorConverter.convert(errorBody)
        ApiResult.HttpError(error, this)
    } catch (e: Throwable) {
        ApiResult.UnknownError(e, this)
    }
}

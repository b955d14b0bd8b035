/*
 * Declares the Retrofit calls for the backend's Apollo config. Each call suspends and returns an
 * ApiResult that carries a BaseResponse of JsonObject on success or an ErrorResponse otherwise.
 * getInstance builds the service from the Retrofit that RetrofitProvider shares.
 */
package com.ixvatia.core.allconfig.network

import app.response.RetrofitProvider
import com.google.gson.JsonObject
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Apollo config of the backend: all keys, or the keys of one namespace.
 */
interface ApolloConfigApiService {

    @GET("core/apollo/config")
    suspend fun apolloConfig(@Query("configId") configId: Long): ApiResult<BaseResponse<JsonObject>, ErrorResponse>

    @GET("core/apollo/config/namespace")
    suspend fun apolloConfigByNamespace(@Query("namespace") namespace: String): ApiResult<BaseResponse<JsonObject>, ErrorResponse>

    companion object {
        // Retrofit's create() builds a new proxy on every call, so callers that keep one avoid
        // building it again.
        fun getInstance(): ApolloConfigApiService =
            RetrofitProvider.getRetrofit().create(ApolloConfigApiService::class.java)
    }
}

package com.ixvatia.core.allconfig.network

import app.response.RetrofitProvider
import com.google.gson.JsonObject
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app config of the backend (user/app/config); an empty key list asks for every key.
 */
interface AppConfigApiService {

    @POST("user/app/config")
    suspend fun appConfig(@Body keys: List<String> = emptyList()): ApiResult<BaseResponse<JsonObject>, ErrorResponse>

    companion object {
        fun getInstance(): AppConfigApiService =
            RetrofitProvider.getRetrofit().create(AppConfigApiService::class.java)
    }
}

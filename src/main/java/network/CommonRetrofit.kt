/*
 * Each createRetrofit call builds a fresh Retrofit on the given base URL, defaulting to
 * ApiConfig's.
 */
package network

import com.ixvatia.http.internal.adapter.response.ResponseCallAdapterFactory
import com.ixvatia.wanyu.http.internal.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit instances on the shared client: Gson bodies, and services may return ApiResult.
 */
object CommonRetrofit {

    fun createRetrofit(baseUrl: String = ApiConfig.getBaseUrl()): Retrofit {
        // The current config's call factory wins; without one, calls go through NetworkManager's
        // shared client, which is built on first use.
        val config = NetworkManager.currentConfig()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .callFactory(config.callFactory ?: NetworkManager.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResponseCallAdapterFactory.create())
            .build()
    }
}

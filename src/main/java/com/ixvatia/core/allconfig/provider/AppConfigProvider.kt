/*
 * Supplies the app-level configuration to BaseConfigProvider. The three overrides name the
 * provider, the default config file and the cache key. syncNetwork fetches fresh data from
 * AppConfigApiService and passes it on to updateCachedConfig. It runs on the IO dispatcher and
 * reports its outcome as a Boolean instead of throwing.
 */
package com.ixvatia.core.allconfig.provider

import android.content.Context

import com.ixvatia.core.allconfig.manager.ConfigChangeListener
import com.ixvatia.core.allconfig.network.AppConfigApiService
import com.ixvatia.core.allconfig.storage.IConfigStorage
import com.ixvatia.core.allconfig.utils.ConfigProvider
import com.ixvatia.http.internal.adapter.response.ApiResult

import app.storage.JsonConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppConfigProvider(
    context: Context,
    storage: IConfigStorage,
    listener: ConfigChangeListener?
) : BaseConfigProvider(context, storage, listener) {
    override fun getProvider(): ConfigProvider = ConfigProvider.AppConfig
    override fun getDefaultConfigFileName(): String = CONFIG_FILE
    override fun getCacheKey(): String = CACHE_KEY

    /**
     * Returns false when there is no network, when the call is not ApiResult.Success, when the
     * body's isSuc() is not true, or when any exception is thrown; otherwise it returns true.
     */
    override suspend fun syncNetwork(): Boolean? = withContext(Dispatchers.IO) {
        try {
            JsonConverter.clearLocalData("AppConfigProvider syncNetInfo started")
            if (!isNetworkAvailable()) {
                JsonConverter.clearLocalData("AppConfigProvider syncNetInfo: no network connection")
                return@withContext false
            }

            val api = AppConfigApiService.getInstance()
            val remoteResult = api.appConfig()

            if (remoteResult is ApiResult.Success && remoteResult.body?.isSuc() == true) {
                val netInfo = remoteResult.body?.data
                JsonConverter.clearLocalData("AppConfigProvider syncNetInfo completed successfully: $netInfo")
                // A successful response with null data still yields true, but the cache is left
                // untouched because json stays null.
                val json = netInfo?.let { JsonConverter.toJsonObject(it) }
                json?.let {
                    updateCachedConfig(json)
                }
                true
            } else {
                JsonConverter.clearLocalData("AppConfigProvider syncNetInfo failed: invalid response")
                false
            }
        } catch (e: Exception) {
            JsonConverter.clearLocalData("AppConfigProvider syncNetInfo exception: ${e.message}")
            e.printStackTrace()
            false
        }
    }

    /**
     * These are the values returned by getDefaultConfigFileName and getCacheKey.
     */
    companion object {
        const val CONFIG_FILE = "app.config.json"
        const val CACHE_KEY = "global_config_app_config_cache"
    }
}

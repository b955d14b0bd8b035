/*
 * Supplies the global configuration by reusing the base class's memory cache, persisted copy and
 * default asset, and filling in the storage key, provider tag and asset name. syncNetwork checks
 * connectivity and requests the config for the id from ConfigIdProvider.getOrCreateId(). On an
 * accepted response it hands the parsed object to updateCachedConfig, which stores it, persists it
 * and announces it.
 */
package com.ixvatia.core.allconfig.provider

import android.content.Context
import app.storage.ConfigIdProvider
import app.storage.JsonConverter
import com.ixvatia.core.allconfig.manager.ConfigChangeListener
import com.ixvatia.core.allconfig.network.ApolloConfigApiService
import com.ixvatia.core.allconfig.storage.IConfigStorage
import com.ixvatia.core.allconfig.utils.ConfigProvider
import com.ixvatia.http.internal.adapter.response.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApolloConfigProvider(
    context: Context,
    storage: IConfigStorage,
    listener: ConfigChangeListener?
) : BaseConfigProvider(context, storage, listener) {


    companion object {
        const val DEFAULT_FILE_NAME = "apollo.config.json"

        /**
         * NamespaceConfigProvider builds its keys from this same text plus an underscore and the
         * namespace, so its keys never equal this one.
         */
        const val CACHE_KEY = "global_config_apollo_config_cache"

    }

    override fun getCacheKey(): String {
        return ApolloConfigProvider.CACHE_KEY
    }

    override fun getProvider(): ConfigProvider {
        return ConfigProvider.Apollo
    }

    /**
     * 获取默认配置 JSON 文件名
     * @return 本地资源文件名（如 "global_config.json"）
     */
    override fun getDefaultConfigFileName(): String {
        return ApolloConfigProvider.DEFAULT_FILE_NAME
    }

    /**
     * Runs on the IO dispatcher and yields false when offline, when the call fails or is not
     * marked successful, or when anything throws; every shown path returns true or false, never
     * null.
     */
    override suspend fun syncNetwork(): Boolean? {
        return withContext(Dispatchers.IO) {
            try {
                JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo started")
                if (!isNetworkAvailable()) {
                    JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo: no network connection")
                    return@withContext false
                }

                val baseResponse = ApolloConfigApiService.getInstance()
                    .apolloConfig(ConfigIdProvider.getOrCreateId())
                // A Success result can still carry no body, or a body whose isSuc() is false, and
                // either case counts as failure.
                if (baseResponse is ApiResult.Success

                    && baseResponse.body?.isSuc() == true
                ) {
                    val json = baseResponse.body?.data
                    JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo completed successfully: $json")
                    val logInfoObject = json?.let { JsonConverter.toJsonObject(it) }
                    logInfoObject?.let { updateCachedConfig(it) }
                    // True reports an accepted response even when data is null or doesn't convert
                    // to an object; in that case the cache, sync time and listener are left
                    // untouched.
                    true
                } else {
                    JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo failed: invalid response")
                    false
                }
            } catch (e: Exception) {
                JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo exception: ${e.message}")
                e.printStackTrace()
                false
            }
        }
    }
}

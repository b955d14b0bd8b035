/*
 * Supplies configuration for one named namespace, with a separate stored copy and default asset
 * per namespace, both derived from the lowercased name. The base constructor calls getCacheKey and
 * getDefaultConfigFileName before nameSpace is assigned. So the name is parked in a per-thread
 * slot while the superclass arguments are evaluated, read by those overrides, and cleared in init.
 * syncNetwork mirrors ApolloConfigProvider's but requests by namespace.
 */
package com.ixvatia.core.allconfig.provider

import android.content.Context
import app.storage.JsonConverter
import com.ixvatia.core.allconfig.manager.ConfigChangeListener
import com.ixvatia.core.allconfig.network.ApolloConfigApiService
import com.ixvatia.core.allconfig.storage.IConfigStorage
import com.ixvatia.core.allconfig.utils.ConfigProvider
import com.ixvatia.http.internal.adapter.response.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NamespaceConfigProvider(
    context: Context,
    storage: IConfigStorage,
    private val nameSpace: String,
    listener: ConfigChangeListener?
) : BaseConfigProvider(context, storage, listener.also { pendingNameSpace.set(nameSpace) }) {

    // Runs after the base constructor has loaded the config, so the slot is no longer needed; from
    // here on the overrides fall back to the nameSpace field.
    init {
        pendingNameSpace.remove()
    }

    private companion object {
        /**
         * Per-thread, so constructions on different threads don't see each other's pending name.
         */
        private val pendingNameSpace = ThreadLocal<String?>()
    }


    override fun getCacheKey(): String {
        // For example, nameSpace "Feature" gives key global_config_apollo_config_cache_feature and
        // file apollo_feature.config.json; names differing only in case share both.
        return "global_config_apollo_config_cache_${pendingNameSpace.get() ?: nameSpace}".lowercase()
    }

    override fun getProvider(): ConfigProvider {
        return ConfigProvider.APOLLO_BY_NAMESPACE
    }

    /**
     * 获取默认配置 JSON 文件名
     * @return 本地资源文件名（如 "global_config.json"）
     */
    override fun getDefaultConfigFileName(): String {
        return "apollo_${pendingNameSpace.get() ?: nameSpace}.config.json".lowercase()
    }

    override suspend fun syncNetwork(): Boolean? {
        return withContext(Dispatchers.IO) {
            try {
                JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo started")
                if (!isNetworkAvailable()) {
                    JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo: no network connection")
                    return@withContext false
                }

                val baseResponse = ApolloConfigApiService.getInstance()
                    .apolloConfigByNamespace(nameSpace)
                if (baseResponse is ApiResult.Success

                    && baseResponse.body?.isSuc() == true
                ) {
                    val json = baseResponse.body?.data
                    JsonConverter.clearLocalData("ApolloConfigProvider syncNetInfo completed successfully: $json")
                    val logInfoObject = json?.let { JsonConverter.toJsonObject(it) }
                    logInfoObject?.let { updateCachedConfig(it) }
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

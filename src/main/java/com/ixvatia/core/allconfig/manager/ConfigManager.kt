package com.ixvatia.core.allconfig.manager

import android.content.Context
import app.storage.AdType
import app.storage.JsonConverter
import com.ixvatia.core.allconfig.provider.ApolloConfigProvider
import com.ixvatia.core.allconfig.provider.AppConfigProvider
import com.ixvatia.core.allconfig.provider.BaseConfigProvider
import com.ixvatia.core.allconfig.provider.NamespaceConfigProvider
import com.ixvatia.core.allconfig.storage.IConfigStorage
import com.ixvatia.core.allconfig.worker.ConfigSyncWorker
import app.storage.ConfigIdProvider
import config.MmkvConfigStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The config center: the Apollo config and the app config (each kept in memory and in storage,
 * with a bundled default), and the Apollo namespaces asked for by name. [init] loads what is
 * stored, syncs from the network at once and schedules [ConfigSyncWorker] to sync again every
 * half hour. Lookups without a cacheKey read the Apollo config, then the app config; a cacheKey
 * names a namespace.
 */
object ConfigManager {

    private const val SYNC_PERIOD_MINUTES = 30L

    @JvmStatic
    fun getInstance(): ConfigManager = this

    private var appContext: Context? = null
    private var changeListener: ConfigChangeListener? = null
    private val storage: IConfigStorage by lazy { MmkvConfigStorage() }
    private var apolloProvider: ApolloConfigProvider? = null
    private var appProvider: AppConfigProvider? = null
    private val namespaceProviders = ConcurrentHashMap<String, NamespaceConfigProvider>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The environment the app runs against ("online", "beta" or "test"). */
    var envName: String = ""
        private set
    var isOnline: Boolean = true
        private set

    @Volatile
    private var syncState: AdType = AdType.IDLE

    @Volatile
    private var syncCallback: SyncCallback? = null

    fun init(context: Context, isOnline: Boolean, envName: String, listener: ConfigChangeListener?) {
        val ctx = context.applicationContext ?: context
        appContext = ctx
        this.isOnline = isOnline
        this.envName = envName
        changeListener = listener
        apolloProvider = ApolloConfigProvider(ctx, storage, listener)
        appProvider = AppConfigProvider(ctx, storage, listener)
        syncState = AdType.REQUESTING
        scope.launch { syncConfig() }
        ConfigSyncWorker.reschedule(ctx, SYNC_PERIOD_MINUTES)
    }

    /**
     * Syncs every provider from the network. True when all of them succeeded. The sync callback is
     * told when it starts and ends.
     */
    suspend fun syncConfig(): Boolean {
        val providers = allProviders()
        if (providers.isEmpty()) return false
        syncState = AdType.REQUESTING
        syncCallback?.onSyncStarted()
        var error: Throwable? = null
        val success = try {
            coroutineScope {
                providers.map { provider -> async { provider.syncNetwork() == true } }.awaitAll().all { it }
            }
        } catch (e: Exception) {
            error = e
            false
        }
        JsonConverter.clearLocalData("ConfigManager syncConfig env=$envName success=$success")
        syncState = if (success) AdType.SUCCESS else AdType.FAILED
        syncCallback?.onSyncCompleted(success, error)
        return success
    }

    fun getSyncState(): AdType = syncState

    fun setSyncCallback(callback: SyncCallback?) {
        syncCallback = callback
    }

    /** The id of this install's config instance. */
    fun getConfigId(): Long = ConfigIdProvider.getOrCreateId()

    /** The value of key converted to the type of defaultValue; defaultValue when absent or not convertible. */
    fun <T> getConfig(key: String, defaultValue: T, cacheKey: String?): T =
        sources(cacheKey).firstNotNullOfOrNull { it.getConfig(key, defaultValue, cacheKey) } ?: defaultValue

    fun getConfig(key: String, cacheKey: String?): Any? =
        sources(cacheKey).firstNotNullOfOrNull { it.getConfig(key, cacheKey) }

    fun getRawConfig(key: String, cacheKey: String?): Any? = getConfig(key, cacheKey)

    fun getAllConfig(): JSONObject? = getAllConfig(null)

    fun getAllConfig(cacheKey: String?): JSONObject? {
        val configs = sources(cacheKey).mapNotNull { it.getAllConfig(cacheKey) }
        if (configs.isEmpty()) return null
        // earlier sources win, as in getConfig
        val all = JSONObject()
        configs.asReversed().forEach { config -> config.keys().forEach { all.put(it, config.opt(it)) } }
        return all
    }

    private fun sources(cacheKey: String?): List<BaseConfigProvider> =
        if (cacheKey == null) listOfNotNull(apolloProvider, appProvider) else listOfNotNull(namespace(cacheKey))

    private fun allProviders(): List<BaseConfigProvider> =
        listOfNotNull(apolloProvider, appProvider) + namespaceProviders.values

    /** The provider of a namespace, made (and synced) the first time it is asked for. */
    private fun namespace(name: String): NamespaceConfigProvider? {
        val ctx = appContext ?: return null
        namespaceProviders[name]?.let { return it }
        val provider = NamespaceConfigProvider(ctx, storage, name, changeListener)
        return namespaceProviders.putIfAbsent(name, provider) ?: provider.also {
            scope.launch { it.syncNetwork() }
        }
    }
}

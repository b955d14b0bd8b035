/*
 * Keeps one user's setting config in memory, persisted as JSON in SpUtils under a key ending in
 * the logged-in user id, and refreshed from the server. initialize fills an empty cache from local
 * storage, then starts a background fetch. When that fetch succeeds, it replaces the cache, passes
 * the sound setting to the chat config store and writes the result back locally. setSwitchState
 * sends a config carrying only the changed field and updates the cache and local copy only when
 * the server reports success.
 */
package com.ixvatia.login.manager

import service.ApiService
import app.chat.service.ChatConfigStoreLocator
import com.google.gson.Gson
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.user.UserSettingConfig
import com.ixvatia.utils.SpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.response.ServiceLocator
import app.config3.LoginSession
import timber.log.Timber
import app.util2.logErrorMessage

object UserSettingConfigManager {
    private const val TAG = "UserSettingConfigManager"
    /**
     * Holds the latest background fetch so clearCache can cancel it; each fetchFromServer call
     * overwrites it.
     */
    private var serverFetchJob: Job? = null

    /**
     * Volatile so writes made on the IO coroutine are visible to callers on other threads.
     */
    @Volatile
    private var cachedConfig: UserSettingConfig? = null

    private fun cacheToLocal() {
        runCatching {
            val jsonString = Gson().toJson(cachedConfig)
            Timber.d("$TAG>>>cacheToLocal:$jsonString")
            SpUtils.getInstance().saveString(getSpKey(), jsonString, true)
        }
    }

    fun clearCache() {
        runCatching {
            serverFetchJob?.cancel()
            cachedConfig = null
            SpUtils.getInstance().putString(getSpKey(), "")
        }
    }

    private fun loadFromLocal() {
        try {
            val jsonString = SpUtils.getInstance().getString(getSpKey(), "")
            Timber.d("$TAG>>>fetchSwitchStateFromLocal:$jsonString")
            // An empty string, such as the one clearCache writes, skips parsing and falls through
            // to the default config below.
            if (jsonString!!.isNotEmpty()) {
                cachedConfig = Gson().fromJson(jsonString, UserSettingConfig::class.java)
            }
            // Gives isSwitchOn and updateLocal a non-null config to read even when nothing was
            // stored, provided no exception was thrown above.
            if (cachedConfig == null) {
                cachedConfig = UserSettingConfig()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logErrorMessage(e)
        }
    }

    private fun fetchFromServer() {
        Timber.d("$TAG>>>fetchSwitchStateFromServer ")
        serverFetchJob = CoroutineScope(Dispatchers.IO).launch {
            val api = ServiceLocator.createService(ApiService::class.java)
            val resp = api.fetchUserSettingConfig()
            if (resp is ApiResult.Success && resp.body.isSuc()) {
                val config = resp.body.data
                cachedConfig = config

                // A missing sound switch is sent as an empty string, paired with the supplier
                // value.
                val sound = cachedConfig?.soundSwitch ?: ""
                ChatConfigStoreLocator.INSTANCE.getChatConfigStore()
                    ?.setGlobalSoundInfoConfig(null, sound to cachedConfig?.supplier)
                cacheToLocal()
                Timber.d("${TAG}>>>fetchSwitchStateFromServer scu")
            } else {
                Timber.d("$TAG>>>fetchSwitchStateFromServer failed:$resp")
            }
            // Cancels the one-off scope created above once its single request has finished.
            cancel()
        }
    }

    private fun getSpKey(): String {
        // The user id suffix keeps each user's stored config separate; with no user id, only the
        // bare prefix is used.
        return "sp_key_user_setting_config${LoginSession.getUserId() ?: ""}"
    }

    fun isSwitchOn(scene: String): Boolean {
        if (cachedConfig == null) {
            loadFromLocal()
        }
        // Only "recSwitchEnable" is recognised; any other scene, or any value other than 1, reads
        // as off.
        return when (scene) {
            "recSwitchEnable" -> cachedConfig?.recSwitchEnable == 1
            else -> false
        }
    }

    suspend fun setSwitchState(scene: String, enabled: Boolean): Boolean {
        val anInt = if (enabled) 1 else 0
        Timber.d("$TAG>>>setSwitchState:$scene，$enabled")
        val aBoolean = withContext(Dispatchers.IO) {
            // A fresh config carries only the chosen field; for an unknown scene, a default config
            // is sent.
            val config = UserSettingConfig()
            when (scene) {
                "recSwitchEnable" -> {
                    config.recSwitchEnable = anInt
                }
            }
            val api = ServiceLocator.createService(ApiService::class.java)
            val resp = api.updateUserSettingConfig(config)
            when (resp) {
                is ApiResult.Success -> {
                    if (resp.body.isCodeSuc()) {
                        Timber.d("$TAG>>>setSwitchState:$scene，$enabled.Suc ")
                        return@withContext true
                    }
                }
                else -> {
                }
            }
            Timber.d("$TAG>>>setSwitchState:$scene，$enabled.failed resp:$resp")
            return@withContext false
        }
        // The cache and local copy change only after server success, so a failed call leaves them
        // as they were.
        if (aBoolean) {
            updateLocal(scene, anInt)
        }
        return aBoolean
    }

    fun initialize() {
        if (cachedConfig == null) {
            loadFromLocal()
        }
        fetchFromServer()
    }

    fun updateLocal(scene: String, anInt: Int) {
        if (cachedConfig == null) {
            // Starts from an empty config instead of loading local storage, so cacheToLocal then
            // replaces whatever was stored.
            cachedConfig = UserSettingConfig()
        }
        when (scene) {
            "recSwitchEnable" -> {
                cachedConfig?.recSwitchEnable = anInt
            }
        }
        cacheToLocal()
    }
}

/*
 * Keeps a speech engine token in a volatile in-memory field that is backed by SpUtils storage, and
 * fetches it from the app config API when needed. getToken loads the field from storage on first
 * use and, if it is still null or empty, suspends on fetchToken. getCachedToken reads only memory
 * and storage, never the network.
 */
package com.ixvatia.wanyu.utils.sync.workers

import app.network.api.AppConfigApi
import app.response.ServiceLocator
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.utils.SpUtils

object SpeechTokenManager {

    const val SP_KEY_SPEECH_TOKEN = "speech_engine_token_sp_key"
    const val APP_ID = "YOUR_APP_ID"

    @JvmField
    @Volatile
    var cachedToken: String? = null

    suspend fun getToken(): String? {
        if (cachedToken == null) {
            cachedToken = SpUtils.getInstance().getString(SP_KEY_SPEECH_TOKEN, "")
        }

        // fetchToken leaves the field unchanged on failure, so an empty token makes every later
        // getToken call repeat the network request until one succeeds.
        if (cachedToken.isNullOrEmpty()) {
            fetchToken()
        }

        return cachedToken
    }

    fun getCachedToken(): String? {
        if (cachedToken == null) {
            cachedToken = SpUtils.getInstance().getString(SP_KEY_SPEECH_TOKEN)
        }

        return cachedToken
    }

    // Requests the token from the app config and persists it when a non-empty one is returned
    suspend fun fetchToken() {
        val appConfigRes = ServiceLocator.get(AppConfigApi::class.java).appConfig(mutableListOf("speechEngineToken"))
        if (appConfigRes is ApiResult.Success
            && appConfigRes.body.isSuc()
            && !appConfigRes.body.data.speechEngineToken.isNullOrEmpty()
        ) {
            cachedToken = appConfigRes.body.data.speechEngineToken
            SpUtils.getInstance().put(SP_KEY_SPEECH_TOKEN, cachedToken)
        }
    }
}

/*
 * Reads remote switches and lists through getAbTestValue on a provider fetched from the service
 * locator on each read. Every read goes through getConfigValue, which returns the caller's default
 * when no provider is found. Integer switches are compared with 0 or 1, and only the voice-input
 * flag is kept in memory.
 */
package app.config

import com.google.gson.Gson
import com.ixvatia.model.chat.VisualMediaAssetsConfig
import org.json.JSONArray
import com.didi.drouter.api.DRouter as ServiceLocator

object RemoteConfig {
    /** Callers reach the config as RemoteConfig.instance. */
    val instance: RemoteConfig get() = this

    /** Citation popups highlight the passage a citation backs: on only when the value is 1. */
    fun isFeatureEnabled(): Boolean = getIntConfigValue("citation_highlight", 0) == 1

    /**
     * Memo for isVoiceInputEnabled; null means not read yet.
     */
    @JvmField
    var cachedVoiceInputEnable: Boolean? = null

    fun isAiImageInChatEnabled(): Boolean {
        return getIntConfigValue("AI_Image_in_chat", 0) == 1
    }

    /**
     * True for the default 0, so retry counts as disabled unless the remote value is non-zero.
     */
    fun isFunctionRetryDisabled(): Boolean {
        return getIntConfigValue(key = "function_retry_v1", 0) == 0
    }

    fun getBotMultimodalityThirdPartyList(): JSONArray {
        return getConfigValue("bot_multimodality_enable_for_thirdparty", JSONArray()) as JSONArray
    }

    fun getBotMultimodalityTouristList(): JSONArray {
        return getConfigValue("bot_multimodality_enable_for_tourists", JSONArray()) as JSONArray
    }

    fun getChatSettingPages(): List<String> {
        // Any failure, including a non-array value failing the cast, yields an empty list; blank
        // entries are dropped, so ["a", " "] gives ["a"].
        return try {
            val chatSettings =
                getConfigValue("chat_setting_page", JSONArray()) as JSONArray
            val chatSettingPages = mutableListOf<String>()
            for (i in 0 until chatSettings.length()) {
                chatSettingPages.add(chatSettings.optString(i))
            }

            chatSettingPages.filter { s ->
                s.isNotBlank()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun getDefaultVisualMediaAssets(): VisualMediaAssetsConfig {
        val json = getConfigValue("default_visual_media_assets", "")
        // A parse failure returns a default-constructed config instead of throwing.
        return try {
            Gson().fromJson(json, VisualMediaAssetsConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            VisualMediaAssetsConfig()
        }
    }

    fun getFeedSourceTag(): Int {
        return getIntConfigValue("feed_source_tag", 0)
    }


    fun isModelDisabled(model: String?): Boolean {
        val modelDisable = getConfigValue("model_disable", "")
        // Case-insensitive substring test: with model_disable "GPT-4,Claude", model "gpt-4" is
        // disabled and so is "gpt"; a null or empty model never is.
        return !model.isNullOrEmpty() && modelDisable.contains(model, ignoreCase = true)
    }

    /**
     * isCache is passed through to the provider; a null result from the provider also falls back
     * to defaultValue.
     */
    fun <T> getConfigValue(key: String, defaultValue: T, isCache: Boolean = true): T {
        return getConfigStore()?.getAbTestValue(key, defaultValue, isCache) ?: defaultValue
    }


    fun getIntConfigValue(key: String, defaultValue: Int): Int {
        return getConfigValue(key, defaultValue)
    }

    fun getConfigStore(): AbTestProvider? {
        return ServiceLocator.build(AbTestProvider::class.java).getService()
    }

    fun getLoginForcePhoneMode(): Int {
        return getIntConfigValue("login_forcephone_newcustom", 0)
    }

    fun isLoginForcePhone(): Boolean {
        return getLoginForcePhoneMode() == 1
    }

    fun isVoiceInputEnabled(isForce: Boolean = false): Boolean {
        // Reads once and reuses the memo; isForce = true re-reads and overwrites it, and true is
        // used when nothing is configured.
        if (cachedVoiceInputEnable == null || isForce) {
            cachedVoiceInputEnable = getConfigValue("voice_input_enable",true)
        }
        return cachedVoiceInputEnable!!
    }

    fun getHomeDefaultPage(): Int {
        return getIntConfigValue("home_default_page_new", 0)
    }

    fun isInterestPageDisabled(): Boolean {
        return getIntConfigValue("interest_page", 0) == 0
    }

    fun isDeepseekBubbleEnabled(): Boolean {
        return getIntConfigValue("deepseek_switch_bubble", 0) == 1
    }
}

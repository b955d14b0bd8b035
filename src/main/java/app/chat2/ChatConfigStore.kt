/*
 * Holds app-wide chat settings as LiveData that callers observe: background picture, roleplay
 * mode, conversation and sound info each sit in an in-memory holder, and a second sound-info
 * holder is seeded from local storage and written back to it. Every setter is @Synchronized on
 * this object and compares against the current value to drop repeats. Non-null values are
 * delivered with postValue, so observers see them on a later main-thread pass.
 */
package app.chat2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config3.LoginSession
import com.ixvatia.model.chat.BackGroundPictureConfig
import com.ixvatia.model.chat.ConversationConfig
import com.ixvatia.model.chat.RoleplayModeConfig
import com.ixvatia.model.chat.SoundInfoConfig
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.utils.SpUtils

object ChatConfigStore {
    private val backgroundPictureConfig = MutableLiveData<BackGroundPictureConfig?>(null)
    val backgroundPicture: LiveData<BackGroundPictureConfig?>
        get() = backgroundPictureConfig

    private val roleplayModeConfig = MutableLiveData<RoleplayModeConfig?>(null)
    val roleplayModeLive: LiveData<RoleplayModeConfig?>
        get() = roleplayModeConfig

    private val soundInfoConfig = MutableLiveData<SoundInfoConfig?>(null)
    val soundInfoConfigLive: LiveData<SoundInfoConfig?>
        get() = soundInfoConfig

    /**
     * Evaluated while the object initializes, because soundInfoLive reads it. The enable flag and
     * the voice ID of whichever user is logged in at that moment are read once and never reloaded
     * here.
     */
    private val soundInfoHolder by lazy {
        val enable = SpUtils.getInstance().getBoolean("setting_switch_tts_sp_key", false)
        val voiceId = MmkvDefaultStore.getInstance().getString(voiceKey, "")
        MutableLiveData<SoundInfoConfig?>(SoundInfoConfig(enable, voiceId))
    }

    // 在对象初始化时即读取已保存的语音设置
    val soundInfoLive: LiveData<SoundInfoConfig?> = soundInfoHolder

    /** Last value handed to soundInfoHolder's post, possibly not yet applied. */
    private var pendingSoundInfo: SoundInfoConfig? = null

    private val conversationConfig = MutableLiveData<ConversationConfig?>(null)
    fun getConversationConfig(): LiveData<ConversationConfig?> {
        return conversationConfig
    }

    /**
     * A getter with no backing field, so each read builds the key from the current user ID, and
     * voice reads and writes follow the logged-in user.
     */
    private val voiceKey get() = "user.${LoginSession.getUserId()}.tts.voice"

    @Synchronized
    fun setBackgroundPicture(config: BackGroundPictureConfig?) {
        // Null is applied at once with setValue, which LiveData allows only on the main thread. A
        // null set while an earlier non-null post is still pending is overwritten when that post
        // is delivered.
        if (config == null) {
            backgroundPictureConfig.value = null
        } else {
            // The check reads the applied value, so a config still waiting in postValue is not
            // seen and an identical one can be posted again.
            if (backgroundPictureConfig.value == config) return
            backgroundPictureConfig.postValue(config)
        }
    }

    @Synchronized
    fun setConversationConfig(config: ConversationConfig?) {
        // Same rule as setBackgroundPicture: null is applied immediately and non-null values are
        // posted after a repeat check.
        if (config == null) {
            conversationConfig.value = null
        } else {
            if (conversationConfig.value == config) return
            conversationConfig.postValue(config)
        }
    }

    @Synchronized
    fun updateSoundInfo(enable: Boolean? = null, voice: Pair<String, String>? = null) {
        // pendingSoundInfo is preferred because postValue applies later. After
        // updateSoundInfo(enable = true), an immediate updateSoundInfo(voice = "v1" to "s1") still
        // merges with enable = true rather than with the stale holder value.
        val oldValue = pendingSoundInfo ?: soundInfoHolder.value
        // Null arguments keep the old field, so when an old value exists, a call with no arguments
        // rebuilds the same value and returns at the equality check.
        val newEnableValue = enable ?: oldValue?.enable
        val newVoiceIDValue = voice?.first ?: oldValue?.voiceID
        val newSupplierValue = voice?.second ?: oldValue?.supplier
        val newValue = SoundInfoConfig(newEnableValue, newVoiceIDValue, supplier = newSupplierValue)
        if (oldValue == newValue) return
        // Only changed fields are persisted. Enable goes to SpUtils with null stored as false, and
        // the voice ID goes to MMKV under the per-user key with null stored as empty. The supplier
        // lives in memory only.
        if (oldValue?.enable != newValue.enable) {
            SpUtils.getInstance().putBoolean("setting_switch_tts_sp_key", newValue.enable ?: false)
        }
        if (oldValue?.voiceID != newValue.voiceID) {
            MmkvDefaultStore.getInstance().putString(voiceKey, newValue.voiceID ?: "")
        }
        pendingSoundInfo = newValue
        soundInfoHolder.postValue(newValue)
    }

    @Synchronized
    fun setRoleplayModeConfig(config: RoleplayModeConfig?) {
        if (config == null) {
            roleplayModeConfig.value = null
        } else {
            if (roleplayModeConfig.value == config) return
            roleplayModeConfig.postValue(config)
        }
    }

    @Synchronized
    fun setSoundInfoConfig(config: SoundInfoConfig?) {
        // Same null-immediate, non-null-posted rule as the other setters.
        if (config == null) {
            soundInfoConfig.value = null
        } else {
            if (soundInfoConfig.value == config) return
            soundInfoConfig.postValue(config)
        }
    }
}

/*
 * Bridge handler that saves a voice enable flag either for one conversation or globally, depending
 * on whether a conversation id is given.
 */
package com.ixvatia.wy.coins.rn.action.business

import app.chat.service.ChatConfigStoreLocator
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.model.chat.SoundInfoConfig
import timber.log.Timber

class VoiceSettingAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        sync: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        try {
            "切换语音音色，message: $params".run { if (isNotBlank()) Timber.d(this) }

            // Null params is the only case that fails with code -3. Other errors pass the original
            // exception to onFailure.
            if (params == null) {
                onFailure?.invoke(ErrorCodeException(-3, "message is null"))
                return
            }

            // A missing or non-Boolean flag is treated as disabled.
            val isVoiceEnable = params["voiceEnable"] as? Boolean ?: false
            val conversationId = params["conversationId"] as? String ?: ""
            if (conversationId.isNotBlank()) {
                // A null config store skips the write, but the call still reports success.
                ChatConfigStoreLocator.INSTANCE.getChatConfigStore()?.setSoundInfoConfig(
                    SoundInfoConfig(
                        enable = isVoiceEnable,
                        conversationId = conversationId
                    )
                )
            } else {
                // A blank or missing conversationId applies the flag globally.
                ChatConfigStoreLocator.INSTANCE.getChatConfigStore()?.setGlobalSoundInfoConfig(isVoiceEnable, null)
            }
            onSuccess?.invoke(emptyMap())
        } catch (e: Exception) {
            onFailure?.invoke(e)
        }
    }
    
}

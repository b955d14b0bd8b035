/*
 * Handles a bridge message that changes the speech voice, either for one conversation or globally.
 * execute reads conversationId, voiceID and supplier, defaulting each to an empty string. It
 * writes a SoundInfoConfig to the chat config store when a conversation is named, and otherwise a
 * global voiceID and supplier pair.
 */
package com.ixvatia.wy.coins.rn.action.business

import bridge2.ActivityHost
import bridge2.BridgeHandler
import app.chat.service.ChatConfigStoreLocator
import com.ixvatia.model.chat.SoundInfoConfig
import app.download.ErrorCodeException
import timber.log.Timber

/**
 * 切换语音音色
 */
class VoiceChangeAction : BridgeHandler {
    override fun execute(
        message: Map<String, Any?>?,
        isCache: Boolean,
        success: ((Map<String, Any?>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        try {
            "切换语音音色，message: $message".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
            message ?: run {
                failed?.invoke(ErrorCodeException(-3, "message is null"))
                return
            }
            val conversationId = message["conversationId"] as? String ?: ""
            val voiceID = message["voiceID"] as? String ?: ""
            val supplier = message["supplier"] as? String ?: ""
            // A blank voiceID reports success without changing anything.
            if (voiceID.isBlank()) {
                success?.invoke(emptyMap())
                return
            }
            if (conversationId.isNotBlank()) {
                ChatConfigStoreLocator.INSTANCE.getChatConfigStore()
                    ?.setSoundInfoConfig(
                        SoundInfoConfig(
                            voiceID = voiceID,
                            conversationId = conversationId,
                            supplier = supplier
                        )
                    )
            } else {
                // An empty or missing conversationId selects the global setting, with null passed
                // as the first argument.
                ChatConfigStoreLocator.INSTANCE.getChatConfigStore()?.setGlobalSoundInfoConfig(
                    null, voiceID to supplier
                )
            }
            // Success is also reported when no store is available, because the safe calls simply
            // skip the write.
            success?.invoke(emptyMap())
        } catch (e: Exception) {
            failed?.invoke(e)
        }
    }

}

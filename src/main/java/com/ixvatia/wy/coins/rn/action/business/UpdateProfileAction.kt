/*
 * Stores the conversation name and avatar URL from the bridge message in the chat config store,
 * then reports success. It runs synchronously. Each validation failure has its own code: -3 for no
 * message, -4 for a missing or non-string conversationId, and -5 for a blank one. Any exception
 * thrown during the update is passed to onFailed unchanged.
 */
package com.ixvatia.wy.coins.rn.action.business

import bridge2.ActivityHost
import bridge2.BridgeHandler
import app.chat.service.ChatConfigStoreLocator
import com.ixvatia.model.chat.ConversationConfig
import app.download.ErrorCodeException
import timber.log.Timber

internal class UpdateProfileAction : BridgeHandler {
    override fun execute(
        message: Map<String?, Any?>?,
        allowRepeat: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        try {
            val errMsg ="切换更新头像和昵称，message: $message"
            if (errMsg.isNotBlank()) {
                Timber.d(errMsg)
            }

            if (message == null) {
                onFailed?.invoke(ErrorCodeException(-3, "message is null"))
                return
            }
            val conversationId = message["conversationId"] as? String
            if (conversationId == null) {
                onFailed?.invoke(ErrorCodeException(-4, "conversationId is missing"))
                return
            } else if (conversationId.isBlank()) {
                onFailed?.invoke(ErrorCodeException(-5, "conversationId is blank"))
                return
            }

            // A missing or non-string name or avatarUrl is stored as an empty string in the new
            // ConversationConfig.
            val name = message["name"] as? String
            val avatarUrl = message["avatarUrl"] as? String

            // If the locator returns no store, nothing is saved, but success is still reported.
            ChatConfigStoreLocator.INSTANCE.getChatConfigStore()?.setConversationConfig(
                ConversationConfig(
                    name = name ?: "",
                    avatar = avatarUrl ?: "",
                    conversationId = conversationId
                )
            )
            onSuccess?.invoke(emptyMap())

        } catch (e: Exception) {
            onFailed?.invoke(e)
        }
    }
}

/*
 * Handles a bridge message that switches a conversation's background picture and roleplay mode in
 * the chat config store. execute checks the message and its conversationId, then calls
 * updateBackgroundConfig and then updateRoleplayModeConfig. Each of these builds a config from the
 * message and writes it only when it differs from the store's current LiveData value. Success is
 * reported with an empty map only after both updates; any exception goes to failed instead.
 */
package com.ixvatia.wy.coins.rn.action.business

import bridge2.ActivityHost
import bridge2.BridgeHandler
import app.chat.service.ChatConfigStoreLocator
import com.ixvatia.model.chat.BackGroundPictureConfig
import com.ixvatia.model.chat.RoleplayModeConfig
import app.download.ErrorCodeException
import timber.log.Timber

/**
 * 切换背景与角色扮演模式
 */
class BackgroundRoleplayAction : BridgeHandler {
    override fun execute(
        message: Map<String, Any?>?,
        isCache: Boolean,
        success: ((Map<String, Any?>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        "收到了切换背景事件，message: $message".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        // Each rejected input has its own error code: -3 for a null message, -4 for a missing
        // conversationId, -5 for a blank one.
        try {
            message ?: run {
                failed?.invoke(ErrorCodeException(-3, "message is null"))
                return
            }
            // A non-String value, such as a number, counts as missing because the safe cast yields
            // null.
            val conversationId = message["conversationId"] as? String
            if (conversationId == null) { // 不支持为空；
                failed?.invoke(ErrorCodeException(-4, "conversationId is missing"))
                return
            }
            if (conversationId.isBlank()) { // 不支持为空；
                failed?.invoke(ErrorCodeException(-5, "conversationId is blank"))
                return
            }
            updateBackgroundConfig(
                conversationId = conversationId,
                message = message,
            )
            updateRoleplayModeConfig(
                conversationId = conversationId,
                message = message,
            )
            success?.invoke(emptyMap())
        } catch (e: Exception) {
            failed?.invoke(e)
        }
    }

    fun updateBackgroundConfig(
        conversationId: String,
        message: Map<String, Any?>,
    ) {
        // Missing or non-String keys become empty strings, so a message with only conversationId
        // produces a config whose other three fields are empty.
        val config = BackGroundPictureConfig(
            imageId = message["imageId"] as? String ?: "",
            imageUrl = message["imageUrl"] as? String ?: "",
            themeColor = message["themeColor"] as? String ?: "",
            conversationId = conversationId
        )
        // With no store, the comparison is against null and the method falls through, and the safe
        // call below then writes nothing.
        if (config == ChatConfigStoreLocator.INSTANCE.getChatConfigStore()
                ?.getBackgroundPictureLiveData()?.value
        ) {
            return
        }
        ChatConfigStoreLocator.INSTANCE.getChatConfigStore()
            ?.setBackGroundPictureConfig(config.copy())
    }

    fun updateRoleplayModeConfig(
        conversationId: String,
        message: Map<String, Any?>,
    ) {
        // The capability is read from the key roleplayModeCapbility as spelled; a missing or
        // non-Boolean isRoleplayMode becomes false.
        val config = RoleplayModeConfig(
            isRoleplayMode = message["isRoleplayMode"] as? Boolean ?: false,
            roleplayModeCapability = message["roleplayModeCapbility"] as? String ?: "",
            conversationId = conversationId
        )
        if (config == ChatConfigStoreLocator.INSTANCE.getChatConfigStore()
                ?.getRoleplayModeLiveData()?.value
        ) {
            return
        }
        ChatConfigStoreLocator.INSTANCE.getChatConfigStore()
            ?.setRoleplayModeConfig(config.copy())
    }

}

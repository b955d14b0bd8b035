package com.ixvatia.model.chat

/**
 * Config of a conversation (core/conversation/config).
 */
data class ConversationConfigResp(
    val conversationId: String? = null,
    val soundInfoConfig: SoundInfoConfig? = null,
    val backGroundPictureConfig: BackGroundPictureConfig? = null,
    val visualMediaAssetsConfig: VisualMediaAssetsConfig? = null,
    val rolplayModeConfig: RoleplayModeConfig? = null,
    val ttsConfig: TtsConfig? = null
)

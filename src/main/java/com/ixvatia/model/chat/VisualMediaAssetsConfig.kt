package com.ixvatia.model.chat

/**
 * Visual media of a conversation (remote config "default_visual_media_assets" and the
 * conversation config): the still image shown where a video background can't play.
 */
data class VisualMediaAssetsConfig(
    val videoFallbackImageUrl: String? = null
)

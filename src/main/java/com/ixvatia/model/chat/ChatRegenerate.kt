package com.ixvatia.model.chat

/**
 * The models an answer can be generated again with.
 */
data class ChatRegenerate(
    val modelList: List<RegenerateModel>? = null
)

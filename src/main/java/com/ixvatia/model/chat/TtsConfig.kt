package com.ixvatia.model.chat

/**
 * Read-aloud switch of a conversation config.
 */
data class TtsConfig(
    val enable: Boolean? = null
)

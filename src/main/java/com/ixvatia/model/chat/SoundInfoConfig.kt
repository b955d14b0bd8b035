package com.ixvatia.model.chat

/**
 * Read-aloud setting: on or off, the voice, the conversation it belongs to (null: global), and the
 * voice's supplier.
 */
data class SoundInfoConfig(
    val enable: Boolean? = null,
    val voiceID: String? = null,
    val conversationId: String? = null,
    val supplier: String? = null
)

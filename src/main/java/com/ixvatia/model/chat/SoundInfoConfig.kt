package com.ixvatia.model.chat

/**
 * Read-aloud setting: on or off, the voice, and the voice's supplier.
 */
data class SoundInfoConfig(
    val enable: Boolean? = null,
    val voiceID: String? = null,
    val supplier: String? = null
)

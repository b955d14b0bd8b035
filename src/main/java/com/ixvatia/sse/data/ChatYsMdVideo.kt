package com.ixvatia.sse.data

import kotlinx.parcelize.Parcelize

/**
 * A video of an answer. status null or 0 means it is still being made, so the client polls for it.
 */
@Parcelize
data class ChatYsMdVideo(
    override val type: String? = TYPE,
    val status: Int? = null
) : ChatYsMdMediaItem() {
    companion object {
        const val TYPE = "video"
    }
}

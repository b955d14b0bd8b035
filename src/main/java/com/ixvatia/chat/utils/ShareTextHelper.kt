package com.ixvatia.chat.utils

/**
 * Texts that go with a shared conversation.
 */
object ShareTextHelper {

    /** The (question, answer) pair of a share, each trimmed, missing parts empty. */
    fun formatShareText(pair: Pair<String?, String?>): Pair<String, String> =
        pair.first.orEmpty().trim() to pair.second.orEmpty().trim()
}

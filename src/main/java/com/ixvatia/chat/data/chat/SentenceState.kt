package com.ixvatia.chat.data.chat

/**
 * Generation state of an answer sentence in history.
 */
enum class SentenceState(val state: Int) {
    GENERATING(1),
    FINISHED(2),
    CANCELLED(3);

    companion object {
        /**
         * The answer is still being generated on the server, so its stream can be resumed.
         */
        fun isPolling(state: Int?): Boolean = state == GENERATING.state

        /**
         * The answer was stopped before it was complete.
         */
        fun showCancelText(state: Int?): Boolean = state == CANCELLED.state
    }
}

package com.ixvatia.chat.data.chat

/**
 * How an answer's stream ended: closed normally, stopped by the user, stopped by the app,
 * failed, banned, or ended by an error event.
 */
enum class AnswerFinishStatus {
    CLOSE,
    CANCEL_ACTIVE,
    CANCEL_PASSIVE,
    FAILURE,
    BANNED,
    ERROR
}

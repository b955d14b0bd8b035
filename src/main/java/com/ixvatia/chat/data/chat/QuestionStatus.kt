package com.ixvatia.chat.data.chat

/**
 * Send state of a question.
 */
enum class QuestionStatus {
    connect,
    connectTimeout,
    sendSuc,
    sendErr
}

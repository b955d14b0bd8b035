package com.ixvatia.chat.data.chat

/**
 * Progress of an answer: waiting for the stream, streaming, all text generated, finished.
 */
enum class AnswerStatus {
    connect,
    open,
    generateEnd,
    end
}

package com.ixvatia.sse.data

/**
 * Kind of a file attached to a question, sent by name.
 */
enum class SseMediaType {
    image,
    camera,
    file
}

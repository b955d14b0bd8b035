package com.ixvatia.model

/**
 * Where an in-app message came from.
 */
enum class MessageSource(val source: String) {
    SOURCE_PUSH("push")
}

package com.ixvatia.model

/**
 * Type of a push message; a report (answer ready) message updates the unread badges.
 */
enum class PushMessageType(val type: String) {
    TYPE_REPORT("report")
}

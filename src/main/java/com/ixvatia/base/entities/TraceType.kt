package com.ixvatia.base.entities

/** Which reporter a trace database belongs to. */
enum class TraceType {
    ALL_TRACE,
    USER_ERROR_MONITOR,
}

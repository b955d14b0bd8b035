package com.ixvatia.chat.data.repository

/**
 * What changed in a session that SessionRepositoryImpl broadcasts: Time only moves its time,
 * Edit renames it, Delete removes it, Default replaces it with fresher data (a refetch, a pin).
 */
enum class SessionChangeType {
    Default,
    Time,
    Edit,
    Delete
}

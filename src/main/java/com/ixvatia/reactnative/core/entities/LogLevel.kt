package com.ixvatia.reactnative.core.entities

/**
 * Log levels the RN side and the bundle manager pass as numbers (android.util.Log's values).
 */
enum class LogLevel(val level: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6);

    companion object {
        fun fromLevel(level: Int): LogLevel? = values().firstOrNull { it.level == level }
    }
}

package com.ixvatia.model.chat

/**
 * Kind of a prompt theme value: plain text, or an ability that opens further values.
 */
enum class SubThemeType(val type: String) {
    TEXT("text"),
    ABILITY("ability");

    companion object {
        /**
         * Unknown or missing kinds read as TEXT.
         */
        fun fromType(type: String?): SubThemeType = entries.firstOrNull { it.type == type } ?: TEXT
    }
}

package com.ixvatia.utils

import android.graphics.Color

/**
 * Colours sent by the server as text ("#RRGGBB", "#AARRGGBB" or a colour name): null when the
 * text is missing or no colour.
 */
object ColorParser {
    fun parse(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun parseColor(color: String?): Int? = parse(color)

    fun toColor(color: String?): Int? = parse(color)
}

package com.ixvatia.utils

import android.graphics.Color

/**
 * Colours the server sends as text ("#RRGGBB", "#AARRGGBB" or a colour name).
 */
object ColorParser {

    /** The colour [text] names, or null when it is blank or not a colour. */
    fun parseColor(text: String?): Int? {
        if (text.isNullOrBlank()) return null
        return try {
            Color.parseColor(text.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}

package com.ixvatia.chat.utils

import java.util.Locale

/**
 * File sizes as shown beside an attached file: bytes, then KB, MB and GB with one decimal.
 */
object FileSizeUtils {

    fun formatSize(size: Long): String {
        if (size < 1024) return "${size.coerceAtLeast(0)}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit])
    }
}

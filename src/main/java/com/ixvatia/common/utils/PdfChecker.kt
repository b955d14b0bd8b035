package com.ixvatia.common.utils

import android.net.Uri

/**
 * Tells PDF links apart, which a web view can't show and hands to the browser.
 */
object PdfChecker {
    fun isPdfUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val path = runCatching { Uri.parse(url).path }.getOrNull() ?: url
        return path.endsWith(".pdf", ignoreCase = true)
    }
}

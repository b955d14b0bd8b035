package com.ixvatia.crawler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import network.NetworkManager
import okhttp3.Request

/**
 * Fetches web pages and gives their readable text.
 */
object CrawlerHelper {

    private val scriptOrStyle = Regex("(?is)<(script|style)[^>]*>.*?</\\1>")
    private val tag = Regex("(?s)<[^>]+>")
    private val space = Regex("\\s+")

    /**
     * Fetches each url (in parallel) and maps it to the text of its page, cut to [charLenLimit]
     * characters. A page that fails or has no text is left out.
     */
    suspend fun fetchUrlData(urls: List<String>, charLenLimit: Long): Map<String, String> = coroutineScope {
        val results = urls.map { url -> async(Dispatchers.IO) { url to fetchText(url, charLenLimit) } }.awaitAll()
        val map = LinkedHashMap<String, String>()
        results.forEach { (url, text) -> if (!text.isNullOrBlank()) map[url] = text }
        map
    }

    private suspend fun fetchText(url: String, charLenLimit: Long): String? = withContext(Dispatchers.IO) {
        try {
            NetworkManager.getClient().newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val html = response.body?.string() ?: return@use null
                val text = html.replace(scriptOrStyle, " ").replace(tag, " ").replace(space, " ").trim()
                if (text.length > charLenLimit) text.substring(0, charLenLimit.toInt()) else text
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

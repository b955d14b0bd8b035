package util

/**
 * Finds the web links in a text, in the order they appear, each once.
 */
object UrlExtractor {

    fun extractUrls(text: String?, pattern: String): List<String> {
        if (text.isNullOrBlank()) return emptyList()
        return Regex(pattern).findAll(text).map { it.value }.distinct().toList()
    }
}

package com.ixvatia.chat.ui.chat

import org.json.JSONArray

/**
 * Text fixes applied to an answer's markdown before it is parsed (remote config
 * "markdownDynamicEmphasisFixRules"): a JSON array of {"pattern": regex, "replacement": text},
 * where the replacement may name groups as $1, $2...
 */
object MarkdownRules {
    fun parseRules(json: String?): List<Pair<Regex, (MatchResult) -> String>> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val array = JSONArray(json)
            (0 until array.length()).mapNotNull { index ->
                val rule = array.optJSONObject(index) ?: return@mapNotNull null
                val pattern = rule.optString("pattern")
                if (pattern.isEmpty()) return@mapNotNull null
                val replacement = rule.optString("replacement")
                val regex = try {
                    Regex(pattern)
                } catch (e: Exception) {
                    return@mapNotNull null
                }
                regex to { match: MatchResult -> expand(replacement, match) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun expand(replacement: String, match: MatchResult): String {
        return Regex("\\$(\\d)").replace(replacement) { group ->
            match.groupValues.getOrNull(group.groupValues[1].toInt()) ?: ""
        }
    }
}

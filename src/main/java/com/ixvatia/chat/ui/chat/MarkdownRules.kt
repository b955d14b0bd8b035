package com.ixvatia.chat.ui.chat

import org.json.JSONArray

/**
 * Expects a JSON array of objects with "pattern" and "replacement". Only the literal "$1" is
 * replaced with group 1. One malformed entry yields an empty list.
 */
fun String.parseRules(): List<Pair<Regex, (MatchResult) -> String>> =
    try {
        buildList {
            val jsonArray = JSONArray(this@parseRules)
            for (i in 0 until jsonArray.length()) {
                with(jsonArray.getJSONObject(i)) {
                    val pattern = Regex(getString("pattern"))
                    val replacement = getString("replacement")
                    add(pattern to { matchResult: MatchResult ->
                        replacement.replace("$1", matchResult.groupValues[1])
                    })
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }

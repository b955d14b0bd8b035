/*
 * Truncates a string to a count of user-perceived characters found with BreakIterator and appends
 * an ellipsis.
 */
package com.ixvatia.common.extfun

import java.text.BreakIterator

/**
 * 按字符边界截取前 [limit] 个字符，超出时末尾追加省略号。
 */
fun String.ellipsize(limit: Int): String {
    return try {
        if (isEmpty()) return this
        val boundary = BreakIterator.getCharacterInstance()
        boundary.setText(this)
        var end = 0
        var count = 0
        // With limit 3 and "abcdef", end stops at 3, giving "abc…"; with limit 0 the loop never
        // runs and the result is "…".
        while (count < limit && end != BreakIterator.DONE) {
            end = boundary.next()
            if (end != BreakIterator.DONE) {
                count++
            }
        }
        // A string of at most limit characters hits DONE or its own length and is returned
        // unchanged.
        if (end == BreakIterator.DONE || end >= this.length) {
            return this
        }
        substring(0, end) + "…"
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

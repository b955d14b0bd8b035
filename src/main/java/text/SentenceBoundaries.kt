/*
 * Finds the sentence around an index by scanning left and right for the nearest delimiter and
 * returns a half-open range that leaves out both delimiters.
 */
package text

object SentenceBoundaries {
    // 中文句末、分句标点及换行
    private val SENTENCE_ENDINGS = Regex("[。！？：；\n]")

    fun findSentenceBounds(input: String, index: Int): Pair<Int, Int>? {
        // Returns null for an index outside the string.
        if (index < 0 || index >= input.length) return null
        var start = index
        while (start > 0 && !SENTENCE_ENDINGS.containsMatchIn(input[start - 1].toString())) {
            start--
        }
        var end = index
        while (end < input.length - 1 && !SENTENCE_ENDINGS.containsMatchIn(input[end + 1].toString())) {
            end++
        }
        // This makes the end exclusive, so "ab。cd" at index 4 gives (3, 5), which is "cd".
        end++
        return Pair(start, end)
    }
}

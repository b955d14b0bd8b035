/*
 * Walks outward from the focus one character at a time until it reaches a stop mark or the string
 * edge, giving bounds usable with substring.
 */
package app.text

/**
 * 根据断句标点，查找给定偏移所在句子的边界。
 */
object TextSegmenter {

    /**
     * 返回句子的起点与终点偏移（终点为开区间，不包含结尾标记自身）；偏移越界时返回 null。
     */
    fun findSentenceBounds(input: String, relativeFocusIdx: Int): Pair<Int, Int>? {
        if (relativeFocusIdx < 0 || relativeFocusIdx >= input.length) return null
        // 句号、感叹号、问号、冒号、分号及换行都视为句子边界
        val stopPunctuationRegex = Regex("[。！？：；\\n]")
        var start = relativeFocusIdx
        while (start > 0 && !stopPunctuationRegex.containsMatchIn(input[start - 1].toString())) {
            start--
        }
        var end = relativeFocusIdx
        while (end < input.length - 1 && !stopPunctuationRegex.containsMatchIn(input[end + 1].toString())) {
            end++
        }
        // For "你好。今天好吗？" with focus 4, start stops at 3 and end at 6, giving (3, 7), which is
        // "今天好吗".
        return Pair(start, end + 1)
    }
}

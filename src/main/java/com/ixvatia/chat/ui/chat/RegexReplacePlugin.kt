package com.ixvatia.chat.ui.chat

import io.noties.markwon.AbstractMarkwonPlugin

/**
 * [rules]是一个列表，每个元素是一个pair，包含一个正则表达式和一个替换函数。
 * 正则表达式用于匹配原始字符串中的特定模式，替换函数用于指定如何替换匹配到的部分。
 * 这样可以实现灵活的文本替换，适用于Markdown渲染或其他文本处理场景。
 * example:
 * rules = listOf(
 *      Regex("""\\\[([^\\\]]*?)\\\]""") to { matchResult: MatchResult ->
 *          val formulaContent = matchResult.groupValues[1]
 *          "`$formulaContent`"
 *      },
 *      Regex("""## (.*?)""") to { matchResult: MatchResult ->
 *           val title = matchResult.groupValues[1]
 *           "### $title"
 *      }
 * )
 */
class RegexReplacePlugin(
    val rules: List<Pair<Regex, (MatchResult) -> String>> = emptyList()
) : AbstractMarkwonPlugin() {

    override fun processMarkdown(markdown: String): String {
        // Rules run in list order, each on the previous rule's output, so later patterns see
        // earlier replacements. Any exception returns the untouched input, discarding every rule's
        // changes.
        return if (rules.isEmpty()) markdown else try {
            var result = markdown
            for ((regex, replacement) in rules) {
                result = result.replace(regex, replacement)
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            markdown
        }
    }
}

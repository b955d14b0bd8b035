/*
 * Lets Markwon's inline parser turn text matching the given regex, tried at the full-width '（',
 * into a CompositeNode wrapping one Text node.
 */
package app.markdown2

import io.noties.markwon.inlineparser.InlineProcessor
import java.util.regex.Pattern
import org.commonmark.node.Text as a0_2
import org.commonmark.node.Node as v_2

open class RegexInlineProcessor(reStr: String):InlineProcessor() {
    val pattern: Pattern = Pattern.compile(reStr)

    public override fun parse(): v_2? {
        // With no match, parse() returns null, leaving the input to the parser's other handling.
        val matchText = match(pattern)
        return if (matchText != null) {
            try {
                // 使用自定义的节点来保存文本，适配我们的渲染逻辑
                CompositeNode().apply {
                    appendChild(a0_2(matchText))
                }
            } catch (e: Exception) {
                // A failure while building the node is logged and treated like no match.
                e.printStackTrace()
                null
            }
        } else null
    }

    public override fun specialCharacter(): Char {
        return '（'
    }
}

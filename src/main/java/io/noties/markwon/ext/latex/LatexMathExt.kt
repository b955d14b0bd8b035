@file:JvmName("LatexMathExt")

package io.noties.markwon.ext.latex

import io.noties.markwon.Markwon
import io.noties.markwon.inlineparser.InlineProcessor
import org.commonmark.node.Node
import java.util.WeakHashMap
import java.util.regex.Pattern

/** Told of each formula the inline parser finds. */
fun interface LatexMathHandler {
    fun handle(node: Node)
}

/** Inline formulas written `$$...$$`. */
class JLatexMathInlineProcessorExt(private val handler: LatexMathHandler?) : InlineProcessor() {

    override fun specialCharacter(): Char = '$'

    override fun parse(): Node? {
        val match = match(PATTERN) ?: return null
        val node = JLatexMathNode()
        node.latex(match.substring(2, match.length - 2))
        handler?.handle(node)
        return node
    }

    private companion object {
        val PATTERN: Pattern = Pattern.compile("\\$\\$([\\s\\S]+?)\\$\\$")
    }
}

/** Inline formulas written `\(...\)`. */
class JLatexMathInlineProcessor4Parenthesis(private val handler: LatexMathHandler?) : InlineProcessor() {

    override fun specialCharacter(): Char = '\\'

    override fun parse(): Node? {
        val match = match(PATTERN) ?: return null
        val node = JLatexMathNode()
        node.latex(match.substring(2, match.length - 2))
        handler?.handle(node)
        return node
    }

    private companion object {
        val PATTERN: Pattern = Pattern.compile("\\\\\\(([\\s\\S]+?)\\\\\\)")
    }
}

private val latexSeen = WeakHashMap<Markwon, Boolean>()

/** Whether the last markdown this markwon parsed held a formula. */
var Markwon.lastParserHasLatexMath: Boolean
    get() = latexSeen[this] ?: false
    set(value) {
        latexSeen[this] = value
    }

/**
 * The width of the text view formulas are laid out in, and the line spacing added to it (markwon
 * 4.6.2 fits block formulas to the canvas, so both are kept for the theme only).
 */
private val themeWidths = WeakHashMap<JLatexMathTheme.Builder, Pair<Float, Int>>()

fun JLatexMathTheme.Builder.textViewContentWidth(width: Float): JLatexMathTheme.Builder {
    themeWidths[this] = width to (themeWidths[this]?.second ?: 0)
    return this
}

fun JLatexMathTheme.Builder.textViewSpacingAdd(spacing: Int): JLatexMathTheme.Builder {
    themeWidths[this] = (themeWidths[this]?.first ?: 0f) to spacing
    return this
}

/*
 * Helpers for inspecting and comparing commonmark syntax trees: a recursive walk that builds an
 * indentation prefix for each depth, a one-line text form of a node, and a structural equality
 * check. The text form shows literals for text, inline HTML, code, HTML blocks and fenced blocks.
 * Both the walk and the equality check move child by child through firstChild and next links,
 * recursing depth first.
 */
package app.markdown4

import org.commonmark.node.Node as AstNode
import org.commonmark.node.Document as BlockGroup
import org.commonmark.node.Code as CodeNode
import org.commonmark.node.HtmlBlock as HtmlNode
import org.commonmark.node.HtmlInline as PlainTextNode
import org.commonmark.node.Text as TextNode
import markdown.FencedBlockNode

object MdAstUtils {
    const val TAG = "MdAstUtils"
    /**
     * Recurses depth first. Each child receives the parent's prefix plus four spaces if the parent
     * was the last sibling, or a bar and three spaces if it was not. A Document root adds nothing,
     * so top-level blocks start with an empty prefix.
     */
    fun dumpTree(node: AstNode, prefix: String = "", isLast: Boolean = true) {
        val childPrefix = prefix + (if (node !is BlockGroup) {
            if (isLast) "    " else "│   "
        } else {
            ""
        })

        var child = node.firstChild
        while (child != null) {
            dumpTree(child, childPrefix, child.next == null)
            child = child.next
        }
    }

    /**
     * Fenced blocks flatten their literal: each blank-line pair becomes " | " and any remaining
     * newline is removed, so "a\n\nb\nc" reads "a | bc". Node types not listed fall back to their
     * toString in brackets.
     */
    fun describeNode(node: AstNode): String {
        return when (node) {
            is TextNode -> "(\"" + node.literal + "\")"
            is PlainTextNode -> "(\"" + node.literal + "\")"

            is FencedBlockNode -> {
                "(ext: ${node.extension} || ${node.info} || ${node.literal?.replace("\n\n", " | ")?.replace("\n", "")})"
            }

            is CodeNode -> "(\"" + node.literal + "\")"
            is HtmlNode -> "(\"" + node.literal + "\")"
            else -> "[$node]"
        }
    }

    /**
     * Two nodes match when both are null, or when they share a class and a toString and their
     * child lists match pairwise by recursion. A leftover child on either side makes the result
     * false.
     */
    fun areNodesEqual(item1: AstNode?, item2: AstNode?, llOutput: Boolean): Boolean {
        if (item1 == null || item2 == null) {
            return item1 == item2
        }
        if (item1::class != item2::class) {
            return false
        }
        if (item1.toString() != item2.toString()) {
            return false
        }
        var node1 = item1.firstChild
        var node2 = item2.firstChild
        while (node1 != null && node2 != null) {
            if (!areNodesEqual(node1, node2, llOutput)) {
                return false
            }
            node1 = node1.next
            node2 = node2.next
        }
        return node1 == null && node2 == null
    }

}

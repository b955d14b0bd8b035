package app.markdown.span

import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.Node

/**
 * Starts every block on a new line and, instead of markwon's blank line between blocks, leaves
 * [indentSize] pixels below the last line of a block that another block follows.
 */
class IndentBlockHandler(private val indentSize: Int) : MarkwonVisitor.BlockHandler {

    override fun blockStart(visitor: MarkwonVisitor, node: Node) {
        visitor.ensureNewLine()
    }

    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        if (visitor.hasNext(node)) {
            val end = visitor.length()
            if (end > 0 && indentSize > 0) {
                visitor.builder().setSpan(LastLineSpacingSpan(indentSize), end - 1, end)
            }
            visitor.ensureNewLine()
        }
    }
}

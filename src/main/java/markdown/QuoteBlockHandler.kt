package markdown

import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.BlockQuote
import org.commonmark.node.Node

/**
 * Separates markdown blocks by a line break, as Markwon does, and leaves [spacing] px below the
 * last line of a block quote.
 */
class QuoteBlockHandler(private val spacing: Int) : MarkwonVisitor.BlockHandler {

    override fun blockStart(visitor: MarkwonVisitor, node: Node) {
        visitor.ensureNewLine()
    }

    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        if (node is BlockQuote && visitor.length() > 0) {
            visitor.builder().setSpan(LastLineSpacingSpan(spacing), visitor.length() - 1, visitor.length())
        }
        if (visitor.hasNext(node)) {
            visitor.ensureNewLine()
            visitor.forceNewLine()
        }
    }
}

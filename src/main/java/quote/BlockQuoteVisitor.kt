package quote

import io.noties.markwon.MarkwonVisitor

/**
 * The bot block of an answer is shown by its own row of the answer list, so in the text it only
 * holds its place: a block of two spaces carrying the node's spans.
 */
class BlockQuoteVisitor : MarkwonVisitor.NodeVisitor<BlockQuoteNode> {
    override fun visit(visitor: MarkwonVisitor, node: BlockQuoteNode) {
        visitor.blockStart(node)
        val length = visitor.length()
        visitor.builder().append("  ")
        visitor.setSpansForNodeOptional(node, length)
        visitor.blockEnd(node)
    }
}

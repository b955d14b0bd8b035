package card

import io.noties.markwon.MarkwonVisitor

/**
 * The card block of an answer is shown by its own row of the answer list, so in the text it only
 * holds its place: a block of two spaces carrying the node's spans.
 */
class CardVisitor : MarkwonVisitor.NodeVisitor<CardNode> {
    override fun visit(visitor: MarkwonVisitor, node: CardNode) {
        visitor.blockStart(node)
        val length = visitor.length()
        visitor.builder().append("  ")
        visitor.setSpansForNodeOptional(node, length)
        visitor.blockEnd(node)
    }
}

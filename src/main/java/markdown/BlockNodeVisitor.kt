/*
 * Visits a fenced block node by writing two spaces framed as a block and styling them with the
 * node's spans.
 */
package markdown

import io.noties.markwon.MarkwonVisitor

open class BlockNodeVisitor<T: FencedBlockNode> : MarkwonVisitor.NodeVisitor<T > {
    override fun visit(visitor: MarkwonVisitor, nodeBlock: T) {
        visitor.blockStart(nodeBlock)
        // Taken before the append, so the spans cover just those spaces.
        val length = visitor.length()
        visitor.builder().append("  ")
        visitor.setSpansForNodeOptional(nodeBlock, length)
        visitor.blockEnd(nodeBlock)
    }
}

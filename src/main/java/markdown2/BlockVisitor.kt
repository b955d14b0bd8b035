/*
 * Renders a ListItemNode as a standalone block whose only text is two spaces.
 */
package markdown2

import io.noties.markwon.MarkwonVisitor

internal class BlockVisitor : MarkwonVisitor.NodeVisitor<ListItemNode> {
    override fun visit(visitor: MarkwonVisitor, block: ListItemNode) {
        visitor.blockStart(block)
        // The start offset is taken before appending, so the optional spans cover the two spaces.
        val start = visitor.length()
        visitor.builder().append("  ")
        visitor.setSpansForNodeOptional(block, start)
        visitor.blockEnd(block)
    }
}

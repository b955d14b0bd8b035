/*
 * Renders a ParsedUrlBlock into Markwon output as two spaces that carry the node's spans.
 */
package app.markdown

import io.noties.markwon.MarkwonVisitor

class BlockVisitor : MarkwonVisitor.NodeVisitor<ParsedUrlBlock> {

    /**
     * The start offset is captured before appending, so the spans cover exactly the two inserted
     * characters between blockStart and blockEnd.
     */
    override fun visit(visitor: MarkwonVisitor, nodeBlock: ParsedUrlBlock) {
        val info = nodeBlock.info
        val literal = nodeBlock.literal
        // 开始生成
        visitor.blockStart(nodeBlock)
        // 获取文本开始的位置
        val length: Int = visitor.length()
        // 添加内容
        visitor.builder().append("  ")

        // 设置Span
        visitor.setSpansForNodeOptional(nodeBlock, length)
        // 生成结束
        visitor.blockEnd(nodeBlock)
    }
}

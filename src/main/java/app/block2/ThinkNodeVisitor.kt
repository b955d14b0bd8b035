/*
 * Renders a ThinkNode as a two-space placeholder that carries the node's spans, and parses the
 * node's literal into an icon, a title and body text stored on the node, along with whether an end
 * marker was seen.
 */
package app.block2

import io.noties.markwon.MarkwonVisitor

class ThinkNodeVisitor : MarkwonVisitor.NodeVisitor<ThinkNode> {

    fun parseThinkContent(content: String?, thinkNode: ThinkNode) {
        if (content == null) return
        // Parsing happens once per node; later visits keep the first result.
        if (thinkNode.thinkTriple != null) return

        val iconRegex = "<icon>(.*?)</icon>".toRegex()
        val startRegex = "<start>(.*?)</start>".toRegex()
        val endRegex = "<end>(.*?)</end>".toRegex()

        var iconContent: String? = null
        var startContent: String? = null
        var endContent: String? = null
        val contentLines = mutableListOf<String>()

        // 解析内容
        for (trimmedLine in content.split("\n").map(String::trim)) {
            // A line is a marker only if its whole trimmed text is one tag; a repeated tag
            // overwrites the earlier value, and any other line becomes body text.
            when {
                iconRegex.matches(trimmedLine) -> {
                    iconContent = iconRegex.find(trimmedLine)?.groupValues?.get(1)
                }

                startRegex.matches(trimmedLine) -> {
                    startContent = startRegex.find(trimmedLine)?.groupValues?.get(1)
                }

                endRegex.matches(trimmedLine) -> {
                    endContent = endRegex.find(trimmedLine)?.groupValues?.get(1)
                }

                else -> {
                    contentLines.add(trimmedLine)
                }
            }
        }

        // For example, lines "<start>A</start>", "<end>B</end>" and "x" give thinkEnd true and
        // Triple(null, "B", "x"); a blank end tag falls back to the start text.
        val title = if (endContent?.isNotBlank() == true) {
            thinkNode.thinkEnd = true
            endContent
        } else {
            thinkNode.thinkEnd = false
            startContent
        }
        thinkNode.thinkTriple =
            Triple(iconContent, title, contentLines.joinToString("\n").trim())
    }

    override fun visit(visitor: MarkwonVisitor, nodeBlock: ThinkNode) {
        val info = nodeBlock.info
        val literal: String = nodeBlock.getLiteral() ?: ""
        visitor.blockStart(nodeBlock)
        // The length is taken before the placeholder is appended, so the spans set below cover
        // those two characters.
        val len: Int = visitor.length()
        visitor.builder().append("  ")

        parseThinkContent(literal, nodeBlock)

        visitor.setSpansForNodeOptional(nodeBlock, len)
        visitor.blockEnd(nodeBlock)
    }
}

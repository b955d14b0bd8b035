/*
 * Renders ThinkingBlock nodes through Markwon. visit opens the block and appends two spaces, then
 * parses the node's literal into an icon, a title and content, and applies the node's spans from
 * the recorded start offset. The parse result is cached on the node in parts, so later visits skip
 * parsing.
 */
package app.markdown3

import io.noties.markwon.MarkwonVisitor
import kotlin.Triple

class NoticeBlockVisitor : MarkwonVisitor.NodeVisitor<ThinkingBlock> {

    // Splits the block text into icon, start/end titles and content lines, and stores them on the node once.
    fun parseBlock(s:String?,node:ThinkingBlock) {
        if (s == null) {
            return
        }
        // A node that already holds parts keeps them.
        if(node.parts!=null){
            return
        }
        val iconRegex = Regex("<icon>(.*?)</icon>")
        val startRegex = Regex("<start>(.*?)</start>")
        val endRegex = Regex("<end>(.*?)</end>")
        val list = ArrayList<CharSequence>()
        var thinkStart:String? = null
        var thinkEnd:String? = null
        var thinkIcon:String? = null
        s.split("\n").forEach { line ->
            val text = line.trim()
            if(text.isEmpty()){
                return@forEach
            }
            // A tag line must match as a whole, so a tag with other text on its line counts as
            // content.
            if(iconRegex.matches(text)) {
                thinkIcon = iconRegex.find(text)?.groupValues?.get(1)
                return@forEach
            } else if(startRegex.matches(text)) {
                thinkStart = startRegex.find(text)?.groupValues?.get(1)
                return@forEach
            } else if(endRegex.matches(text)) {
                thinkEnd = endRegex.find(text)?.groupValues?.get(1)
                return@forEach
            }else if(text == "<content>" || text == "</content>") {
                return@forEach
            }else{
                // Inline content tags are removed, and the text that shares their line is kept.
                val txt = text.replace("<content>","").replace("</content>","")
                if(txt.isNotEmpty()){
                    list.add(txt)
                }
            }
        }
        // With no end title, the start title is used instead, and thinkEnd records whether an end
        // tag was given.
        if(thinkEnd.isNullOrBlank()){
            thinkEnd = thinkStart
            node.thinkEnd = false
        }else{
            node.thinkEnd = true
        }
        val content = list.joinToString("\n").trim()
        // parts holds the icon, the chosen title and the content lines joined by newlines.
        node.parts = Triple(thinkIcon,thinkEnd,content)
    }

    override fun visit(
        visitor: MarkwonVisitor,
        nodeBlock: ThinkingBlock
    ) {
        val text = nodeBlock.literal

        visitor.blockStart(nodeBlock)

        // Buffer length before the appended spaces, used as the span start.
        val length = visitor.length()
        visitor.builder().append("  ")

        parseBlock(text,nodeBlock)

        visitor.setSpansForNodeOptional(nodeBlock, length)

        visitor.blockEnd(nodeBlock)
    }

}

/*
 * Renders a WrapperBlock for Markwon. visit appends two spaces as the block's text, fills the
 * block's data from its literal once, and then applies spans over that text. parseWrapper reads
 * lines of the form <tag>value</tag> for wrapperId, start, eventName and end. A non-blank end
 * marks the block finished and becomes its title; otherwise start becomes the title.
 */
package app.markdown.asyncblock

import io.noties.markwon.MarkwonVisitor

class WrapperVisitor : MarkwonVisitor.NodeVisitor<WrapperBlock> {
    /**
     * 解析自定义块内容，提取 wrapperId、事件名和开始/结束时间。
     */
    private fun parseWrapper(literal: String?, block: WrapperBlock) {
        if (literal == null) return

        // 从原始数据中提取结构化字段
        val wrapperIdRegex = "<wrapperId>(.*?)</wrapperId>".toRegex()
        val startRegex = "<start>(.*?)</start>".toRegex()
        val eventNameRegex = "<eventName>(.*?)</eventName>".toRegex()
        val endRegex = "<end>(.*?)</end>".toRegex()

        var wrapperId: String? = null
        var eventName: String? = null
        var startTime: String? = null
        var endTime: String? = null


        // 已解析过则不再处理
        if (block.data != null) return

        // Each trimmed line must consist of exactly one tag, because matches checks the whole
        // line; lines with other text are ignored, and a repeated tag keeps its last value.
        val lineList = literal.split("\n")
        lineList.forEach {
            val line = it.trim()
            if (line.isEmpty()) return@forEach
            when {
                line.matches(wrapperIdRegex) -> {
                    wrapperId = wrapperIdRegex.find(line)?.groupValues?.get(1)
                }

                line.matches(startRegex) -> {
                    startTime = startRegex.find(line)?.groupValues?.get(1)
                }

                line.matches(eventNameRegex) -> {
                    eventName = eventNameRegex.find(line)?.groupValues?.get(1)
                }

                line.matches(endRegex) -> {
                    endTime = endRegex.find(line)?.groupValues?.get(1)
                }
            }
        }

        // 根据结束状态确定显示的时间：
        // endTime 为 null 或空白 -> 显示 startTime
        // endTime 有值 -> 显示 endTime 并标记 finished
        val displayTime = if (!endTime.isNullOrBlank()) {
            block.finished = true
            endTime
        } else {
            block.finished = false
            startTime
        }

        // For example, <start>10:00</start> with <end></end> gives a blank endTime, so finished is
        // false and the title is 10:00.
        block.data = WrapperBlock.Data(
            wrapperId = wrapperId,
            title = displayTime,
            eventName = eventName,
        )
    }

    override fun visit(visitor: MarkwonVisitor, nodeBlock: WrapperBlock) {
        val literal = nodeBlock.literal
        visitor.blockStart(nodeBlock)
        // Length is taken before appending, so the spans cover the two spaces written for this
        // block.
        val length = visitor.length()
        visitor.builder().append("  ")

        // 解析 block 数据
        parseWrapper(literal, nodeBlock)
        // Parsing runs before spans are set, so data and finished are already filled in when the
        // spans are applied.
        visitor.setSpansForNodeOptional(nodeBlock, length)
        visitor.blockEnd(nodeBlock)
    }

}

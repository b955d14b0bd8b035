/*
 * Renders a "ys_imgs" fenced block by parsing its text into YsImgData and storing the result on
 * the node. The image count and URLs are then published as render props for the span factories.
 * Each line of the block is sorted by its prefix. Header and content lines are read as
 * space-separated key/value pairs, while wh lines are read as WxH sizes.
 */
package blocks

import android.util.Size
import app.markdown5.MarkdownProps
import blocks.YsImgBlock.YsImgData
import io.noties.markwon.MarkwonVisitor

open class YsImgVisitor : MarkwonVisitor.NodeVisitor<YsImgBlock> {

    private fun parseYsImgs(info: String, content: String?): YsImgData? {
        if (!info.startsWith("ys_imgs") || content == null) return null

        val lines = content.trim().split("\n")
        val headerMap = mutableMapOf<String, String>()
        val contentList = mutableListOf<Map<String, String>>()
        val whList = mutableListOf<Size>()

        // Lines starting with none of the three prefixes are ignored, and several header lines
        // merge into one map.
        for (line in lines) {
            when {
                // 处理 header 部分
                line.startsWith(YsImgBlock.HEADER_KEY) -> {
                    // Drops the six characters of "header"; the trimming in parseHeaderLine
                    // removes the separating space.
                    val headerLine = line.substring(6) // 从 "header" 后面截取
                    val headerData = parseHeaderLine(headerLine)
                    headerMap.putAll(headerData)
                }
                // 处理 wh 部分
                line.startsWith(YsImgBlock.WH_KEY) -> {
                    val whLine = line.substring(2).trim()  // 从 "wh" 后面截取
                    // Example: "wh 640x480 320x240" adds Size(640,480) and Size(320,240).
                    val whRegex = Regex("(\\d+)x(\\d+)")
                    whRegex.findAll(whLine).forEach { matchResult ->
                        val width = matchResult.groupValues[1].toInt()
                        val height = matchResult.groupValues[2].toInt()
                        whList.add(Size(width, height))
                    }
                }
                // 处理 content 部分
                line.startsWith(YsImgBlock.CONTENT_KEY) -> {
                    val contentLine = line.substring(7) // 从 "content" 后面截取
                    val contentData = parseHeaderLine(contentLine)
                    contentList.add(contentData)
                }
            }
        }

        return YsImgData(headerMap, contentList, whList)
    }

    // 通用方法，用于解析键值对行
    private fun parseHeaderLine(headerLine: String): Map<String, String> {
        val headerData = mutableMapOf<String, String>()
        try {
            // Example: "count 2 image_url u" becomes {count=2, image_url=u}; an odd trailing key
            // maps to "".
            val parts = headerLine.trim().split(" ")
            parts.forEachIndexed { index, part ->
                if (index % 2 == 0) {  // 键在偶数索引
                    headerData[part] = parts.getOrElse(index + 1) { "" }  // 值在下一个索引
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return headerData
    }

    /**
     * Appends two spaces before setting spans, so the block covers a non-empty text range. Data is
     * parsed and written to the render props before setSpansForNodeOptional, so the span factories
     * can read the count and URLs.
     */
    override open fun visit(visitor: MarkwonVisitor, nodeBlock: YsImgBlock) {
        val code: String = nodeBlock.info ?: ""
        val content: String? = nodeBlock.literal

        visitor.blockStart(nodeBlock)
        val start: Int = visitor.length()

        // 增加缩进
        visitor.builder().append("  ")

        nodeBlock.data = parseYsImgs(code, content)

        // 设置图片数量和 url
        MarkdownProps.imgsCount.set(visitor.renderProps(), nodeBlock.data?.getCount() ?: 0)
        MarkdownProps.imgsContent.set(visitor.renderProps(), nodeBlock.data?.getImageUrls() ?: emptyList())

        visitor.setSpansForNodeOptional(nodeBlock, start)

        visitor.blockEnd(nodeBlock)
    }
}

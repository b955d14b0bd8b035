/*
 * Renders ys_local_loading fenced blocks for Markwon. visit writes a placeholder into the output,
 * parses the block's header and size lines into LoadingData on the node, and applies the node's
 * spans over the placeholder. Parsing goes line by line, and lines with neither prefix are
 * ignored.
 */
package app.loading

import android.util.Size
import app.loading.LocalLoadingNode.LoadingBlockHelper
import app.loading.LocalLoadingNode.LoadingData
import io.noties.markwon.MarkwonVisitor

open class LoadingBlockVisitor : MarkwonVisitor.NodeVisitor<LocalLoadingNode> {
    private fun parseHeaders(headerText: String): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        try {
            val trimmedHeaderText = headerText.trim()
            val headerParts = trimmedHeaderText.split(" ")

            // Tokens pair up as key, value; an odd count gives the last key an empty value, and
            // doubled spaces create empty tokens that shift the pairing. For example, sub_type
            // loading becomes {sub_type=loading}.
            headerParts.forEachIndexed { index, key ->
                if (index % 2 == 0) {
                    val value = if (index + 1 < headerParts.size) headerParts[index + 1] else ""
                    headers[key] = value
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return headers
    }

    fun parseLoadingBlock(
        info: String,
        content: String?,
    ): LoadingData? {
        if (!info.startsWith(LoadingBlockHelper.LOCAL_LOADING_TAG) ||
            content == null
        ) {
            return null
        }

        val lines = content.trim().split("\n")
        val headerMap = mutableMapOf<String, String>()
        val sizes = mutableListOf<Size>()

        // Header lines accumulate into one map, so a repeated key keeps its last value.
        lines.forEach { line ->
            when {
                line.startsWith(LoadingBlockHelper.HEADER_PREFIX) ->
                    parseHeaders(line.substring(LoadingBlockHelper.HEADER_PREFIX.length))
                        .also { headerMap.putAll(it) }

                line.startsWith(LoadingBlockHelper.WH_PREFIX) -> {
                    val dataStr = line.substring(LoadingBlockHelper.WH_PREFIX.length).trim()

                    // 解析 WxH 格式的数据
                    "(\\d+)x(\\d+)"
                        .toRegex()
                        .findAll(dataStr)
                        .forEach { matchResult ->
                            val width = matchResult.groupValues[1].toInt()
                            val height = matchResult.groupValues[2].toInt()
                            sizes.add(Size(width, height))
                        }
                }
            }
        }

        return LoadingData(whList = sizes, headerMap = headerMap)
    }

    override fun visit(
        visitor: MarkwonVisitor,
        nodeBlock: LocalLoadingNode,
    ) {
        val info = nodeBlock.info
        // A missing info string becomes empty, which makes parseLoadingBlock return null.
        val normalizedInfo = info ?: ""
        val content = nodeBlock.literal
        visitor.blockStart(nodeBlock)
        val length = visitor.length()
        // Gives the spans a non-empty range to cover; loadingData is stored before
        // setSpansForNodeOptional runs.
        visitor.builder().append("  ") // 占位符
        nodeBlock.loadingData = parseLoadingBlock(normalizedInfo, content)
        visitor.setSpansForNodeOptional(nodeBlock, length)
        visitor.blockEnd(nodeBlock)
    }
}

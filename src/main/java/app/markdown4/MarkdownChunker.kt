/*
 * Splits Markdown text into chunks of at most CHUNK_SIZE characters without cutting a link in two,
 * though a link chunk may be longer. chunk first parses the text with Markwon and returns it whole
 * if image blocks, list items, block quotes, cards, think nodes or inline HTML appear. Otherwise a
 * second parse records where each link sits in the raw text, and splitAroundLinks ends chunks just
 * before links and emits each link as its own chunk. A failure while collecting or splitting falls
 * back to fixed-size chunking.
 */
package app.markdown4

import android.content.Context
import app.block2.ThinkNode
import app.markdown5.CustomBlockParserFactory
import blocks.YsImgBlock as ImageBlock
import card.CardNode
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonVisitor
import markdown2.ListItemNode
import quote.BlockQuoteNode
import org.commonmark.node.HtmlInline
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Text
import org.commonmark.parser.Parser

/**
 * Markdown 分块实现
 * 1. 包含特殊结构节点时不切分
 * 2. 切分时保持链接完整
 */
object MarkdownChunker {

    /**
     * CHUNK_SIZE must be positive; String.chunked throws IllegalArgumentException otherwise.
     */
    fun chunk(
        context: Context, text: String, CHUNK_SIZE: Int
    ): List<String> {
        // 快速检测是否包含特殊结构
        if (containsSpecialNodes(context, text)) {
            // 包含特殊结构时，不切分直接返回
            return listOf(text)
        }

        val links = ArrayList<MdLinkBean>()
        try {
            // 收集所有 Markdown 链接
            collectLinks(context, text, links)

            if (links.isEmpty()) return text.chunked(CHUNK_SIZE)

            return splitAroundLinks(text, links, CHUNK_SIZE)
        } catch (e: Exception) {
            // Parse or cast failures, such as a link whose first child is not plain Text, end up
            // here and fall through to fixed-size chunking.
            e.printStackTrace()
        }
        return text.chunked(CHUNK_SIZE)
    }

    /**
     * 检测是否包含特殊结构节点
     * @param context 上下文
     * @param text 待检测文本
     * @return 是否包含特殊结构
     */
    private fun containsSpecialNodes(context: Context, text: String): Boolean {
        // Set from inside the visitors below; toMarkdown runs them synchronously, so the flag is
        // settled once parsing returns.
        var hasSpecialNodes = false

        val markwon = Markwon.builderNoCore(context.applicationContext)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureParser(builder: Parser.Builder) {
                    builder.customBlockParserFactory(CustomBlockParserFactory(emptyList()))

                }

                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    // Each visitor only raises the flag; one match anywhere keeps the whole text
                    // as a single chunk.
                    builder.on(
                        ImageBlock::class.java
                    ) { _, _ ->
                        hasSpecialNodes = true
                    }

                    builder.on(ListItemNode::class.java,
                        object : MarkwonVisitor.NodeVisitor<Node> {
                            override fun visit(
                                visitor: MarkwonVisitor,
                                node: Node
                            ) {
                                hasSpecialNodes = true
                            }
                        })

                    builder.on(BlockQuoteNode::class.java,
                        object : MarkwonVisitor.NodeVisitor<Node> {
                            override fun visit(
                                visitor: MarkwonVisitor,
                                node: Node
                            ) {
                                hasSpecialNodes = true
                            }
                        })

                    builder.on(CardNode::class.java,
                        object : MarkwonVisitor.NodeVisitor<Node> {
                            override fun visit(
                                visitor: MarkwonVisitor,
                                node: Node
                            ) {
                                hasSpecialNodes = true
                            }
                        })

                    builder.on(ThinkNode::class.java,
                        object : MarkwonVisitor.NodeVisitor<Node> {
                            override fun visit(
                                visitor: MarkwonVisitor,
                                node: Node
                            ) {
                                hasSpecialNodes = true
                            }
                        })

                    builder.on(HtmlInline::class.java,
                        object : MarkwonVisitor.NodeVisitor<Node> {
                            override fun visit(
                                visitor: MarkwonVisitor,
                                node: Node
                            ) {
                                hasSpecialNodes = true
                            }
                        })
                }
            })
            .build()

        // 解析并访问节点，检测特殊节点
        markwon.toMarkdown(text)
        return hasSpecialNodes
    }

    /**
     * 收集所有 Markdown 链接
     */
    private fun collectLinks(
        context: Context, text: String, links: ArrayList<MdLinkBean>
    ) {
        val current = System.currentTimeMillis()
        // Counts links in visit order. Links are added in text order.
        var index = 0
        // A second Markwon instance with only a Link visitor; visiting happens during toMarkdown,
        // which fills links as a side effect.
        val markwon = Markwon.builderNoCore(context.applicationContext)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    builder.on(
                        Link::class.java,
                        object : MarkwonVisitor.NodeVisitor<Node> {
                            override fun visit(
                                visitor: MarkwonVisitor, node: Node
                            ) {
                                visitLink(visitor, node as Link)
                            }

                            fun visitLink(visitor: MarkwonVisitor, node: Link) {
                                // The title is read from the link's first child, which must be a
                                // Text node; formatted or empty link text throws here.
                                val title = (node.firstChild as Text).literal
                                val url = node.destination
                                // The search string stops before the closing parenthesis, which is
                                // found separately below, so anything between the URL and ')'
                                // stays in the stored span.
                                val md = buildLinkText(title, url)
                                index++
                                if (links.size >= index) return

                                // Searching from the previous link's end matches repeated
                                // identical links to successive occurrences in order.
                                val fromIndex =
                                    if (links.isNotEmpty()) links.last().endIndex else 0
                                val start = text.indexOf(md, fromIndex)

                                if (start != -1) {
                                    // Example: in "see [a](b) x" md is "[a](b", start is 4, the
                                    // search begins at 9 and finds ')' at 9, so the stored text is
                                    // "[a](b)" spanning 4 to 9 inclusive.
                                    val end = text.indexOf(")", start + md.length)
                                    if (end != -1) {
                                        val mdOrigin = text.substring(start, end + 1)
                                        val url = MdLinkBean(mdOrigin, start, end)
                                        links.add(url)
                                    }
                                }
                            }

                        })
                }
            }).build()
        markwon.toMarkdown(text)

    }

    /**
     * 构建链接文本
     */
    private fun buildLinkText(title: String, url: String): String {
        // Returns the link's opening text up to and including the URL, without the closing
        // parenthesis.
        return "[$title]($url"
    }

    /**
     * 围绕链接进行切分
     */
    private fun splitAroundLinks(
        text: String, links: List<MdLinkBean>, CHUNK_SIZE: Int
    ): List<String> {
        val results = mutableListOf<String>()
        var currentPos = 0
        // Each pass emits either one plain chunk or the text before the first overlapping link
        // plus that whole link, so no link is ever split.
        while (currentPos < text.length) {
            // 计算当前块的结束位置
            val blockEnd = (currentPos + CHUNK_SIZE).coerceAtMost(text.length)

            // 找到与当前块重叠的第一个链接
            val overlappingLink = links.firstOrNull { link ->
                currentPos <= link.endIndex && blockEnd >= link.startIndex
            }

            when {
                // 没有重叠链接，按原逻辑切分
                overlappingLink == null -> {
                    // Reached when no link touches [currentPos, blockEnd]; a link starting exactly
                    // at blockEnd still counts as touching, since both bounds are inclusive.
                    results.add(text.substring(currentPos, blockEnd))
                    currentPos = blockEnd
                }
                // 有重叠链接，分割点设在链接结束位置
                else -> {
                    // 添加重叠链接前的部分
                    val beforeLink = text.substring(
                        currentPos, overlappingLink.startIndex.coerceAtMost(text.length)
                    )
                    // This part is empty when the link starts at currentPos, and it is still
                    // added. Example: length 20, CHUNK_SIZE 8, link 5..12: the pass from 0 emits
                    // [0,5) and [5,13), then the pass from 13 emits [13,20).
                    results.add(beforeLink)
                    // 添加链接部分
                    currentPos = (overlappingLink.endIndex + 1).coerceAtMost(text.length)
                    // endIndex is inclusive, so currentPos moves one past it and the link chunk
                    // ends with its closing parenthesis.
                    results.add(
                        text.substring(
                            overlappingLink.startIndex, currentPos
                        )
                    )

                    // 继续处理剩余链接
                }
            }
        }

        return results
    }
}

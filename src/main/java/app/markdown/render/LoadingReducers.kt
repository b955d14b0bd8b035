/*
 * Splits a parsed Markdown tree into a flat, ordered list of render blocks and strips a loading
 * placeholder text from it. reduceChildren walks the direct children of a node through
 * partitionNode. HardBreakNode, code, think, quote, card, list item, image and fenced nodes become
 * standalone entries, and every other run of nodes is wrapped by groupNodes into new BlockGroup
 * nodes. Afterwards removeTrailingLoadingImage edits only the deepest last node, guided by the
 * isTrailingNewline flag, which setTrailingNewline has to set before reduce runs.
 */
package app.markdown.render

import io.noties.markwon.MarkwonReducer
import io.noties.markwon.ext.latex.JLatexMathBlock
import app.block2.ThinkNode
import app.markdown.ParsedUrlBlock
import app.markdown.asyncblock.WrapperBlock
import app.markdown3.ThinkingBlock
import blocks.YsImgBlock
import quote.BlockQuoteNode
import card.CardNode
import org.commonmark.ext.gfm.tables.TableBlock as HardBreakNode
import app.markdown.search.OnlineSearchNode
import markdown.FencedBlockNode
import markdown2.ListItemNode
import org.commonmark.node.Node as AstNode
import org.commonmark.node.Document as BlockGroup
import org.commonmark.node.FencedCodeBlock as CodeBlockNode
import org.commonmark.node.HtmlInline as PlainTextNode
import org.commonmark.node.Text as TextNode
import kotlin.math.min

class LoadingReducers {
    companion object Factory {
        /**
         * Each call builds a new LoadingReducer, so each caller gets its own isTrailingNewline
         * flag.
         */
        fun createReducer(answerLoadingImgText: String): MarkwonReducer {
            return LoadingReducer(answerLoadingImgText)
        }
    }

    class LoadingReducer(private val loadingImgText: String) : MarkwonReducer() {
        /**
         * When true, the placeholder is not put back after text or latex, and a newline is
         * appended to think, thinking, wrapper and online search literals. The flag persists
         * across reduce calls on the same instance.
         */
        private var isTrailingNewline: Boolean = false

        override fun reduce(root: AstNode): MutableList<AstNode> {
            return reduceChildren(root)
        }

        override fun reduce(
            node: AstNode,
            separateBlocks: Boolean?
        ): MutableList<AstNode> {
            // A null separateBlocks is treated as false, so each run of ordinary nodes becomes a
            // single group.
            return reduceChildren(node, separateBlocks ?: false)
        }

        fun reduceChildren(
            node: AstNode,
            separateBlocks: Boolean = false
        ): MutableList<AstNode> {
            val children = ArrayList<AstNode>()

            var child = node.firstChild

            // A node with no children is returned as the only entry and still goes through
            // trailing placeholder removal.
            if (child == null) {
                children.add(node)
            } else {
                val toGroup: MutableList<AstNode> = ArrayList()
                while (child != null) {
                    // next is read before partitioning because unlink or appendChild detaches the
                    // child, which would clear its next link and end the loop early.
                    val next = child.next
                    partitionNode(child, toGroup, children, separateBlocks)
                    child = next
                }

                // Flushes the run left after the last standalone node, so trailing ordinary nodes
                // keep their place at the end.
                if (!toGroup.isEmpty()) {
                    children.addAll(groupNodes(toGroup, separateBlocks))
                    toGroup.clear()
                }
            }
            // Any exception during placeholder removal is swallowed, and the list built so far is
            // still returned.
            kotlin.runCatching {
                removeTrailingLoadingImage(children)
            }
            return children
        }

        fun partitionNode(
            node: AstNode,
            toGroup: MutableList<AstNode>,
            flatNodes: MutableList<AstNode>,
            separateBlocks: Boolean
        ) {
            // 这些类型的节点单独成块，其余节点合并分组
            if (node is HardBreakNode ||
                node is CodeBlockNode ||
                node is ThinkNode ||
                node is BlockQuoteNode ||
                node is CardNode ||
                node is ListItemNode ||
                node is YsImgBlock ||
                node is FencedBlockNode
            ) {
                // 1. to-be-grouped nodes
                if (!toGroup.isEmpty()) {
                    // Buffered nodes are flushed before the standalone node, which keeps document
                    // order: paragraph, paragraph, code gives [group(paragraph, paragraph), code].
                    flatNodes.addAll(groupNodes(toGroup, separateBlocks))
                    toGroup.clear()
                }
                // 从原父节点上摘下
                node.unlink()

                // 2. block node
                flatNodes.add(node)

                // Only code blocks at this level are cleaned here. A failure is ignored so the
                // walk over the remaining siblings continues.
                if (node is CodeBlockNode) {
                    kotlin.runCatching {
                        removeLoadingImage(node)
                    }
                }
            } else {
                // 3. to-be-grouped node
                toGroup.add(node)
            }
        }

        fun groupNodes(
            nodes: MutableList<AstNode>,
            separateBlocks: Boolean
        ): MutableList<BlockGroup> {
            val result = ArrayList<BlockGroup>()

            // separateBlocks 时每 3 个节点合为一组
            if (separateBlocks) {
                // With separateBlocks, nodes are chunked in threes in their order: 7 nodes give
                // groups of 3, 3 and 1.
                var i = 0
                val len = nodes.size
                while (i < len) {
                    val group = BlockGroup()
                    for (n in i until min(i + 3, len)) {
                        // appendChild moves the node under the new group and takes it off its
                        // original parent.
                        group.appendChild(nodes[n])
                    }
                    result.add(group)

                    i += 3
                }
            } else {
                // 否则所有节点合为一组
                val group = BlockGroup()
                // Here one group holds the whole run. An empty input would still yield one empty
                // group, which callers avoid by checking isEmpty first.
                for (node in nodes) {
                    group.appendChild(node)
                }
                result.add(group)
            }

            // Clears the caller's buffer so it can collect the next run.
            nodes.clear()

            return result
        }

        fun removeLoadingImage(codeBlock: CodeBlockNode) {
            val codeLang: String? = codeBlock.getInfo()

            val imgText = loadingImgText

            // 去掉 info 末尾的加载占位文本
            if (codeLang != null && codeLang.endsWith(imgText)) {
                // replace drops every occurrence of the placeholder from info, not only the
                // trailing one.
                val newInfo = codeLang.replace(imgText, "")
                codeBlock.setInfo(newInfo)
            }

            val literal = codeBlock.getLiteral()
            val imgLiteral: String = imgText + "\n"
            // The literal is trimmed only when the placeholder sits directly before the final
            // newline.
            if (literal != null && literal.endsWith(imgLiteral)) {
                val nendCode = literal.substring(
                    0,
                    literal.length - imgLiteral.length
                )
                // A newline is restored unless nothing is left. For example, "a\nb" + placeholder
                // + "\n" becomes "a\nb\n", while a literal of just placeholder + "\n" becomes
                // empty.
                codeBlock.setLiteral(
                    if (nendCode.isEmpty() || nendCode.endsWith("\n")) nendCode else nendCode + "\n"
                )
            }
        }

        fun isTrailingNewline(): Boolean {
            return isTrailingNewline
        }

        fun setTrailingNewline(trailingNewline: Boolean) {
            this.isTrailingNewline = trailingNewline
        }

        /**
         * Only the deepest last descendant of the final entry is examined, reached by repeatedly
         * following the last child, such as the last text inside a grouped paragraph.
         */
        fun removeTrailingLoadingImage(children: MutableList<AstNode>) {
            var lastNode: AstNode? = children.lastOrNull()

            if (lastNode != null) {
                while (lastNode?.getLastChild() != null) {
                    lastNode = lastNode?.getLastChild()
                }
            }

            // Text changes only when it ends with the placeholder. All occurrences are removed,
            // and unless the flag is set, a separate PlainTextNode holding the placeholder is
            // inserted right after the text.
            if (lastNode is TextNode) {
                val textNode = lastNode
                if (textNode.getLiteral().endsWith(loadingImgText)) {
                    val newLiteral = textNode.getLiteral()
                        .replace(loadingImgText, "")
                    textNode.setLiteral(newLiteral)

                    if (!isTrailingNewline) {
                        val imgNode = PlainTextNode()
                        imgNode.setLiteral(loadingImgText)
                        textNode.insertAfter(imgNode)
                    }
                }
            } else if (lastNode is ThinkNode) {
                // Every occurrence is removed wherever it appears. With the flag set, a newline is
                // appended whether or not a placeholder was found.
                val thinkNode = lastNode

                if (thinkNode.getLiteral()?.contains(loadingImgText) == true) {
                    thinkNode.setLiteral(
                        thinkNode.getLiteral()?.replace(loadingImgText, "")
                    )
                }

                if (isTrailingNewline) {
                    thinkNode.setLiteral(thinkNode.getLiteral() + "\n")
                }
            } else if (lastNode is ThinkingBlock) {
                // Handled the same way as ThinkNode, and WrapperBlock below is handled the same
                // way as well.
                val node = lastNode
                if (node.getLiteral()?.contains(loadingImgText) == true) {
                    node.setLiteral(
                        node.getLiteral()?.replace(loadingImgText, "")
                    )
                }
                if (isTrailingNewline) {
                    node.setLiteral(node.getLiteral() + "\n")
                }
            } else if (lastNode is WrapperBlock) {
                val node = lastNode
                if (node.getLiteral()?.contains(loadingImgText) == true) {
                    node.setLiteral(
                        node.getLiteral()?.replace(loadingImgText, "")
                    )
                }
                if (isTrailingNewline) {
                    node.setLiteral(node.getLiteral() + "\n")
                }
            } else if (lastNode is ParsedUrlBlock) {
                // ParsedUrlBlock and CodeBlockNode lose the placeholder without any check or
                // newline change. This also reaches code blocks nested inside standalone nodes,
                // which partitionNode does not clean.
                val fencedBlockNode = lastNode

                fencedBlockNode.setLiteral(
                    fencedBlockNode.getLiteral()?.replace(loadingImgText, "")
                )
            } else if (lastNode is CodeBlockNode) {
                val codeBlockNode = lastNode

                codeBlockNode.setLiteral(
                    codeBlockNode.getLiteral()?.replace(loadingImgText, "")
                )
            } else if (lastNode is OnlineSearchNode) {
                // Online search nodes keep their literal unchanged and only get a newline appended
                // when the flag is set.
                val node = lastNode
                if (isTrailingNewline) {
                    node.setLiteral(node.getLiteral() + "\n")
                }
            } else if (lastNode is JLatexMathBlock) {
                val jLatexMathNode = lastNode
                // The placeholder is removed from the latex source. Unless the flag is set, it is
                // added back as a PlainTextNode after the math block's parent rather than after
                // the block itself.
                if (jLatexMathNode.latex().contains(loadingImgText)) {
                    jLatexMathNode.latex(
                        jLatexMathNode.latex().replace(loadingImgText, "")
                    )
                    if (!isTrailingNewline) {
                        val parent = jLatexMathNode.getParent()
                        val imgNode = PlainTextNode()
                        imgNode.setLiteral(loadingImgText)
                        parent.insertAfter(imgNode)
                    }
                }
            }
        }
    }
}

package com.ixvatia.markdown.view

import androidx.recyclerview.widget.DiffUtil
import app.markdown4.MdAstUtils
import quote.BlockQuoteNode
import com.ixvatia.sse.data.OnlineSearchObj
import card.CardNode
import app.markdown.search.OnlineSearchNode
import markdown.FencedBlockNode
import org.commonmark.node.Node as AstNode
import org.commonmark.node.Document as BlockGroup
import org.commonmark.node.FencedCodeBlock as CodeBlockNode

/**
 * MarkdownNode 差异比较回调类
 *
 * 用于比较 Markdown 节点列表的更新，支持卡片、引用块、代码块、在线搜索、围栏块和块组节点类型。
 * 作为 RecyclerView 的 DiffUtil 使用。
 *
 * @param isDebug 是否启用调试模式，默认为 false
 */
class MdNodeDiffCallback(
    private val isDebug: Boolean = false
) : DiffUtil.ItemCallback<AstNode>() {

    /**
     * 判断两个节点是否表示同一个项目
     *
     * @param oldItem 旧列表中的节点
     * @param newItem 新列表中的节点
     * @return 如果两个节点类型相同，则返回 true，否则返回 false
     */
    override fun areItemsTheSame(oldItem: AstNode, newItem: AstNode): Boolean {
        // Identity is the node class alone, so any two nodes of one type count as the same item.
        // Only areContentsTheSame then decides whether the row is rebound.
        return oldItem.javaClass == newItem.javaClass
    }

    /**
     * 判断两个节点的内容是否相同
     *
     * 支持以下节点类型的特定比较逻辑：
     * - CardNode：比较卡片内容
     * - BlockQuoteNode：比较引用块内容
     * - CodeBlockNode：比较代码块内容
     * - OnlineSearchNode：比较在线搜索节点
     * - FencedBlockNode：比较围栏块内容
     * - BlockGroup：交由 MdAstUtils 比较
     * - 其他节点类型：返回 false
     *
     * @param oldItem 旧列表中的节点
     * @param newItem 新列表中的节点
     * @return 如果两个节点的内容相同，则返回 true，否则返回 false
     */
    override fun areContentsTheSame(oldItem: AstNode, newItem: AstNode): Boolean {
        // 根据节点类型应用特定的比较逻辑
        return when {
            // Mixed or unlisted types fall through to false, so those rows are rebound on every
            // update.
            oldItem is CardNode && newItem is CardNode -> {
                oldItem.content == newItem.content
            }
            oldItem is BlockQuoteNode && newItem is BlockQuoteNode -> {
                oldItem.content == newItem.content
            }
            oldItem is CodeBlockNode && newItem is CodeBlockNode -> {
                oldItem.literal == newItem.literal &&
                        oldItem.info == newItem.info
            }
            oldItem is OnlineSearchNode && newItem is OnlineSearchNode -> {
                // index is compared by its string form. data is compared only as OnlineSearchObj,
                // so two non-OnlineSearchObj values both cast to null and compare equal.
                oldItem.title == newItem.title &&  oldItem.url == newItem.url && oldItem.index.toString() == newItem.index.toString()&& (oldItem.data as? OnlineSearchObj) == (newItem.data as? OnlineSearchObj)
            }
            oldItem is FencedBlockNode && newItem is FencedBlockNode -> {
                // extension is compared by toString, so equality follows its string form, not its
                // own equals.
                oldItem.literal == newItem.literal && oldItem.info == newItem.info && oldItem.extension.toString() == newItem.extension.toString()
            }
            oldItem is BlockGroup && newItem is BlockGroup -> {
                // Groups are compared deeply by MdAstUtils; isDebug is passed through.
                MdAstUtils.areNodesEqual(oldItem, newItem, isDebug)
            }
            else -> false
        }
    }

    /**
     * 内容比较器接口
     *
     * 用于比较两个节点内容是否相同的接口。
     */
    interface ContentComparator {
        /**
         * 比较两个节点内容是否相同
         *
         * @param oldNode 旧节点
         * @param newNode 新节点
         * @return 如果节点内容相同，则返回 true，否则返回 false
         */
        fun compare(oldNode: OnlineSearchNode, newNode: OnlineSearchNode): Boolean
    }
}

/*
 * Hosts a markdown answer as a nested RecyclerView whose adapter maps block node classes to the
 * entries that build and bind their views. The view consumes no touches and has nested scrolling
 * turned off, so gestures go to its children or back to its parents. Entries report link clicks
 * through the invoke methods, which forward them to listeners installed by the setters.
 * bindOuterItem passes the outer row's position and ChatItemCallback to the adapter through
 * setOuterContext.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.markdown.span.LinkClickListener
import quote.BlockQuoteNode
import card.CardNode
import org.commonmark.node.FencedCodeBlock as CodeBlockNode
import org.commonmark.ext.gfm.tables.TableBlock as HardBreakNode
import app.markdown.search.OnlineSearchNode
import app.markdown.ParsedUrlBlock
import app.markdown.asyncblock.WrapperBlock
import app.markdown3.ThinkingBlock
import app.block.DataBlock
import app.block2.ThinkNode
import app.loading.LocalLoadingNode
import block.aspect.AspectRatioBlock
import blocks.YsImgBlock
import codeblock.AItemMdCodeBlockEntry
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.markdown.R
import com.ixvatia.muset.ui.chat.rv.answer.AItemMusetAsyncCustomEntry
import com.ixvatia.muset.ui.chat.rv.answer.AItemMusetDocEntry
import com.ixvatia.muset.ui.chat.rv.answer.AItemMusetThinkingTagEntry
import markdown2.ListItemNode

class AItemMdRV(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    var mAdapter: AItemMdAdapter

    init {
        // 创建并设置适配器
        mAdapter = AItemMdAdapter.builderForLayout(
            context as AppCompatActivity, R.layout.md_adapter_default_entry, R.id.text
        )
            .include(HardBreakNode::class.java, AItemMdTableEntry.create {
                // Each include pairs a node class with the entry that creates and binds holders
                // for that class.
                it.tableLayout(R.layout.md_adapter_table_block, R.id.table_layout)
                    .textLayoutIsRoot(R.layout.md_adapter_table_cell)
            })
            .include(
                CodeBlockNode::class.java,
                AItemMdCodeBlockEntry.create(R.layout.md_adapter_code_block, R.id.code_cell)
            )
            .include(BlockQuoteNode::class.java, AItemBotEntry.create())
            .include(ParsedUrlBlock::class.java, AItemWhiteboardEntry.create())
            .include(CardNode::class.java, AItemCardEntry.create())
            .include(ThinkNode::class.java, AItemThinkEntry.create())
            .include(ThinkingBlock::class.java, AItemMusetThinkingTagEntry.create())
            .include(WrapperBlock::class.java, AItemMusetAsyncCustomEntry.create())
            .include(DataBlock::class.java, AItemMusetDocEntry.create())
            .include(YsImgBlock::class.java, AItemImageEntry.create())
            .include(ListItemNode::class.java, AItemNoSupportEntry.create())
            .include(OnlineSearchNode::class.java, AItemOnlineSearchEntry.newInstance())
            .include(LocalLoadingNode::class.java, AItemImageLoadingEntry.create())
            .include(AspectRatioBlock::class.java, AItemVideoEntry.create())
            .build()

        setLayoutManager(LinearLayoutManager(context))
        setAdapter(mAdapter)
        // With no item animator, rebound items change in place without a change animation.
        setItemAnimator(null)
        setNestedScrollingEnabled(false)
    }

    /**
     * Both touch handlers return false without calling super, so this list never intercepts or
     * consumes a gesture and never scrolls by touch.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }

    var mChatAnswerMdItemCallback: ChatItemCallback? = null
    private var baikeClickListener: OnLinkClickListener? = null
    private var markingClickListener: OnLinkClickListener? = null
    private var aiSearchIndexClickListener: OnLinkClickListener? = null
    /**
     * Each invoke does nothing until its setter has run. Here type is empty and id becomes
     * content, e.g. id "7" gives onLinkClick(view, "", "7", text).
     */
    fun invokeAiSearchIndexClick(view: TextView, id: String, text: LinkClickListener?) {
        aiSearchIndexClickListener?.onLinkClick(view, "", id, text)
    }

    /**
     * Here id becomes type and text becomes content, and no LinkClickListener is passed.
     */
    fun invokeBaikeClick(view: TextView, id: String, text: String) {
        baikeClickListener?.onLinkClick(view, id, text, null)
    }

    /**
     * Only text is forwarded, as content, with an empty type.
     */
    fun invokeMarkingClick(view: TextView, text: String) {
        markingClickListener?.onLinkClick(view, "", text, null)
    }

    /**
     * Setters replace any earlier listener and accept no null, so a listener cannot be removed
     * through them.
     */
    fun setAiSearchIndexClickListener(linkClickListener: OnLinkClickListener) {
        aiSearchIndexClickListener = linkClickListener
    }

    fun setBaikeClickListener(linkClickListener: OnLinkClickListener) {
        baikeClickListener = linkClickListener
    }

    fun setMarkingClickListener(linkClickListener: OnLinkClickListener) {
        markingClickListener = linkClickListener
    }

    private var outerItemPos = -1
    /**
     * Call this on every bind of the outer row so the adapter hands entries the current position
     * and callback; before the first call outerItemPos is -1.
     */
    fun bindOuterItem(pos: Int, chatItemCallback: ChatItemCallback?) {
        outerItemPos = pos
        mChatAnswerMdItemCallback = chatItemCallback
        mAdapter.setOuterContext(pos, chatItemCallback)
    }

    fun interface OnLinkClickListener {
        fun onLinkClick(view: TextView, type: String, content: String, text: LinkClickListener?)
    }
}

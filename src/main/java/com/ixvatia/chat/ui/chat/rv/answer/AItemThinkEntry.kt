/*
 * Renders a ThinkNode as a header and a collapsible body that holds the third value of its
 * thinkTriple. Each bind sets the header text, colours and sizes, and then the collapse state.
 * That state comes from a flag saved on the chat item found through the outer position. If no flag
 * is saved, it comes from the remote config's default-close flag and from whether the body is
 * blank. Header clicks are debounced and overwrite that flag, so the choice survives rebinding.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.block2.ThinkNode
import app.cache2.EventBusRegistry
import app.config3.RemoteConfig
import app.markdown.render.MarkdownThemePlugin
import app.util2.setVisibleOrGone
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.databinding.ChatItemAnswerThinkBinding
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.common.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter

/**
 * [app.block2.ThinkNode]
 */
class AItemThinkEntry : MarkwonAdapter.Entry<ThinkNode, AItemThinkEntry.Holder>() {

    /**
     * animatable defaults to false, so binding sets the state without animation; clicks animate
     * only once the node's thinkEnd is true.
     */
    fun updateCollapse(expandContent: Boolean, holder: Holder, animatable: Boolean = false) {
        ExpandCollapseUtils.toggleContent(
            expandContent,
            animatable,
            holder.binding.b.root,
            holder.binding.c.c,
            holder.binding.c.b
        )
    }

    override fun bindHolder(
        markwon: Markwon, holder: Holder, node: ThinkNode, span: Spanned, outerContext: Any?
    ) {
        // Without a thinkTriple the bind returns before touching any view.
        val triple = node.thinkTriple ?: return
        val chatAnswerMdItemCallback = outerContext as? ChatItemCallback
        holder.binding.c.f.setVisibleOrGone(node.isChecked())
        val themePlugin = markwon.getPlugin(MarkdownThemePlugin::class.java)
        val isSoftWrap = themePlugin?.theme?.isSoftWrap

        holder.binding.c.f.helper.h0(y_2.b(R.color.color_black_10, isSoftWrap))
        holder.binding.c.b.helper.h0(y_2.b(R.color.color_black_10, isSoftWrap))
        holder.binding.c.e.setTextColor(y_2.b(R.color.color_black_normal, isSoftWrap))
        holder.binding.c.c.setImageDrawable(
            q1_2.g(
                com.ixvatia.chat.R.drawable.chat_icon_md_block_arrow,
                isSoftWrap,
            )
        )
        holder.binding.b.c.helper.h0(y_2.b(R.color.color_black_10, isSoftWrap))
        holder.binding.b.b.setTextColor(y_2.b(R.color.color_black_60, isSoftWrap))
        // theme 中改变字体
        themePlugin?.let {
            val theme = it.theme ?: return@let
            // Both texts scale from 14 by blockSpacing, e.g. a blockSpacing of 1.2 gives 16.8. The
            // body's line spacing gets half of listIndent as extra.
            holder.binding.c.e.textSize = 14f * theme.blockSpacing
            holder.binding.b.b.textSize = 14f * theme.blockSpacing
            holder.binding.b.b.setLineSpacing(theme.listIndent / 2, theme.quoteIndent)
        }
        holder.binding.b.b.setSingleLine(false)
        holder.binding.b.b.setText(SpannableString(triple.third), TextView.BufferType.SPANNABLE)
        holder.bindTextView(holder.binding.b.b, outerItemPos)

        val chatItem = chatAnswerMdItemCallback?.getChatItem(outerItemPos)
        val remoteConfig = RemoteConfig.instance
        val deepSeekClose = remoteConfig.chatDeepSeekDefaultClose
        holder.binding.c.e.maxLines = 2

        // The remote config's stop text replaces the triple's second value only while the item
        // feedback for this position is true and thinking has not ended. A null callback counts as
        // false.
        if (chatAnswerMdItemCallback?.getItemFeedback(outerItemPos) == true && !node.thinkEnd) {
            holder.binding.c.e.text = remoteConfig.deepSeekStopText
        } else {
            holder.binding.c.e.text = triple.second
        }

        // 判断是否是空思考
        val isEmptyThink = triple.third.isBlank()

        // A blank body, such as one of only spaces, hides this arrow and later makes clicks skip
        // the toggle.
        holder.binding.c.c.setVisibility(if (isEmptyThink) View.GONE else View.VISIBLE)

        // A saved flag wins. Otherwise && binds before ||, so the result is true when thinking has
        // ended and the remote default is set, or when the body is blank. E.g. no flag, thinkEnd
        // false and a non-blank body give false.
        val contentVisible = chatItem?.deepSeekClose ?: (
                node.thinkEnd && deepSeekClose || isEmptyThink
                )
        // 初始化折叠状态，不带动画
        updateCollapse(contentVisible, holder)
        // 设置Header区域的抖动点击效果
        holder.binding.c.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val debounceTag = holder.binding.c.root.getTag(com.ixvatia.base.R.id.id_tag_click)
                // 检查当前时间和上次点击事件之间的时间差是否大于设定的抖动时间
                if (debounceTag == null || (SystemClock.elapsedRealtime() - debounceTag.toString().toLong()) > 600) {
                    holder.binding.c.root.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                    // 如果时间差超过抖动时间，执行点击事件
                    if (!isEmptyThink) {
                        // A visible body passes true and stores true in the chat item; otherwise
                        // both are false. The next bind reads this stored value first.
                        if (holder.binding.b.root.visibility == View.VISIBLE) {
                            updateCollapse(true, holder, node.thinkEnd)
                            chatItem?.deepSeekClose = true
                        } else {
                            updateCollapse(false, holder, node.thinkEnd)
                            chatItem?.deepSeekClose = false
                        }
                    }
                }
            }
        })
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val holder = Holder(ChatItemAnswerThinkBinding.inflate(inflater, parent, false))
        // The icon does not depend on the node, so it is set once per holder rather than on each
        // bind.
        holder.binding.c.d.setImageResource(com.ixvatia.chat.R.drawable.chat_answer_item_capability_think)
        return holder
    }

    override fun clear() {
        // ignore
    }

    class Holder(val binding: ChatItemAnswerThinkBinding) : AItemMdHolder(binding.root) {
        override fun getSelectModes() = listOf(1)
        override fun getCopyModes() = listOf(1)
    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        EventBusRegistry.getInstance()
            .unregister(holder.itemView.context, holder)
    }

    companion object {
        @JvmStatic
        fun create(): AItemThinkEntry {
            return AItemThinkEntry()
        }
    }
}

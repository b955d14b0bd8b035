/*
 * Renders a ThinkingBlock node from a Markwon-driven list as a header row above a body of text.
 * bindHolder styles the views from the Markdown theme and fills the body with the HTML in
 * parts.third, reduced to plain text. It takes the header title from parts.second, or a stop text.
 * It picks the initial expanded state from the node, a remote setting and whether the body is
 * blank. Each bind attaches a ThinkingTagClickListener that toggles the body through setExpanded
 * and writes the user's choice into node.finished. Later binds read node.finished back, so the
 * choice survives holder reuse.
 */
package com.ixvatia.muset.ui.chat.rv.answer

import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.ui.animation.CapabilityCloseAnimator
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.databinding.ChatItemAnswerMusetThinkingTagBinding
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdHolder
import com.ixvatia.common.R
import app.config3.RemoteConfig
import app.cache2.EventBusRegistry
import text.TextFormatter
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import app.language.Language
import app.markdown3.ThinkingBlock
import app.markdown.render.MarkdownThemePlugin
import app.util2.setVisibleOrGone

/**
 * The entry has no fields, so one instance can serve many holders; all per-item state lives in the
 * node and its holder.
 */
class AItemMusetThinkingTagEntry : MarkwonAdapter.Entry<ThinkingBlock, AItemMusetThinkingTagEntry.Holder>() {

    companion object {
        @JvmStatic
        fun create(): AItemMusetThinkingTagEntry {
            return AItemMusetThinkingTagEntry()
        }
    }

    override fun bindHolder(
        markwon: Markwon,
        holder: Holder,
        node: ThinkingBlock,
        span: Spanned,
        externals: Any?
    ) {
        // Without parts the holder is reset to an empty, collapsed block so that a reused holder
        // does not keep the views from its previous bind.
        val data = node.parts ?: run {
            holder.binding.thinkTopLayout.capabilityName.text = ""
            holder.binding.thinkContentLayout.commonText.text = ""
            holder.binding.thinkTopLayout.capabilityClose.visibility = View.GONE
            setExpanded(true, holder, false)
            holder.binding.thinkTopLayout.root.setOnClickListener(null)
            return
        }
        // This is null when externals is not a ChatItemCallback, and then the stop-text branch
        // below is never taken.
        val callback = externals as? ChatItemCallback

        // 隐藏 Header 顶部分隔线
        holder.binding.thinkTopLayout.topLine.setVisibleOrGone(false)

        val theme = markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme
        val isInversion = theme?.isSoftWrap

        // Header 样式
        holder.binding.thinkTopLayout.bottomLine.helper.h0(
            y_2.b(R.color.color_black_4, isInversion)
        )

        holder.binding.thinkTopLayout.capabilityName.setTextColor(
            y_2.b(R.color.color_black_50, isInversion)
        )

        holder.binding.thinkTopLayout.capabilityClose.setImageDrawable(
            q1_2.g(com.ixvatia.chat.R.drawable.chat_muset_icon_md_block_arrow_tag, isInversion)
        )

        // 文本区域样式
        holder.binding.thinkContentLayout.leftLine.helper.h0(
            y_2.b(R.color.color_black_4, isInversion)
        )

        holder.binding.thinkContentLayout.commonText.setTextColor(
            y_2.b(R.color.color_black_50, isInversion)
        )

        // 文本尺寸与行间距跟随主题配置
        theme?.let {
            // Size scales from 14 sp, so blockSpacing 1.2 gives 16.8 sp; line spacing adds
            // listIndent / 2 pixels and multiplies by quoteIndent.
            holder.binding.thinkTopLayout.capabilityName.textSize = it.blockSpacing * 14
            holder.binding.thinkContentLayout.commonText.textSize = it.blockSpacing * 14
            holder.binding.thinkContentLayout.commonText.setLineSpacing(
                it.listIndent / 2,
                it.quoteIndent
            )
        }

        // 思考内容允许多行显示
        holder.binding.thinkContentLayout.commonText.setSingleLine(false)

        // 渲染内容（将 HTML 转为纯文本展示）
        val html = data.third
        // toString drops the spans that fromHtml produced, so "<b>a</b>" shows as an unstyled a.
        val plain = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.binding.thinkContentLayout.commonText.setText(
            SpannableString(plain.toString()),
            TextView.BufferType.SPANNABLE
        )

        holder.bindTextView(holder.binding.thinkContentLayout.commonText, outerItemPos)

        // 设置折叠标题
        holder.binding.thinkTopLayout.capabilityName.maxLines = 2

        val suspended = RemoteConfig.chatDeepSeekDefaultClose
        // The stop text replaces the title only while the callback reports feedback for this
        // position and thinking has not ended.
        if (callback?.getItemFeedback(outerItemPos) == true && !node.thinkEnd) {
            holder.binding.thinkTopLayout.capabilityName.text = RemoteConfig.deepSeekStopText
        } else {
            val title = data.second
                .let {
                    // Only Chinese titles are localized, and only the first case-sensitive match
                    // of each phrase is replaced; a null title becomes empty.
                    if (!it.isNullOrBlank() && TextFormatter.language == Language.CHINESE) {
                        localizeThinkingTitle(it)
                    } else {
                        it.orEmpty()
                    }
                }
                .trim()
            holder.binding.thinkTopLayout.capabilityName.text = title
        }

        // 内容为空时不可点击
        val isEmpty = data.third.isBlank()

        // 内容为空时隐藏切换图标
        holder.binding.thinkTopLayout.capabilityClose.visibility =
            if (isEmpty) View.GONE else View.VISIBLE
        // 思考结束且配置为默认收起，或内容为空时收起；用户手动切换过则沿用其状态
        val initExpanded = node.thinkEnd && suspended || isEmpty
        // This is null until the user clicks the header; after that the stored value takes
        // precedence over initExpanded on every later bind.
        val isManuallyClosed = node.finished
        setExpanded(isManuallyClosed ?: initExpanded, holder, false)

        // A new listener per bind captures this node and holder, so a reused header never toggles
        // a previous item's node.
        holder.binding.thinkTopLayout.root.setOnClickListener(
            ThinkingTagClickListener(
                targetView = holder.binding.thinkTopLayout.root,
                blank = isEmpty,
                holder = holder,
                entry = this,
                node = node
            )
        )
    }

    /**
     * Binds pass isForce false and clicks pass node.thinkEnd; the click listener passes true while
     * the body is visible and false while it is hidden.
     */
    fun setExpanded(isExpanded: Boolean, holder: Holder, isForce: Boolean = false) {
        CapabilityCloseAnimator.animateCloseIcon(
            isExpanded, isForce,
            holder.binding.thinkContentLayout.root,
            holder.binding.thinkTopLayout.capabilityClose,
            holder.binding.thinkTopLayout.bottomLine
        )
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(ChatItemAnswerMusetThinkingTagBinding.inflate(inflater, parent, false))
    }

    /**
     * "Thought for 5s" becomes doneText followed by " 5s"; the second replacement runs on the
     * already substituted string.
     */
    fun localizeThinkingTitle(title: String): String {
        val doneText = StringUtils.getString(com.ixvatia.chat.R.string.chat_muset_thinking_finish_title)
        val thinkingText = StringUtils.getString(com.ixvatia.chat.R.string.chat_muset_thinking_title)
        return title
            .replaceFirst("Thought for", doneText)
            .replaceFirst("thinking", thinkingText)
    }

    override fun clear() {
    }

    class Holder(
        val binding: ChatItemAnswerMusetThinkingTagBinding
    ) : AItemMdHolder(binding.root) {

        override fun getSelectModes(): List<Int> {
            return listOf(1)
        }

        override fun getCopyModes(): List<Int> {
            return listOf(1)
        }

    }

    class ThinkingTagClickListener(
        private val targetView: View,
        private val blank: Boolean,
        private val holder: Holder,
        private val entry: AItemMusetThinkingTagEntry,
        private val node: ThinkingBlock
    ) : View.OnClickListener {
        /**
         * Clicks within 600 ms of the last accepted click are dropped: after an accepted click at
         * 10,000, a click at 10,400 is ignored and one at 10,700 goes through. The tag is an Any,
         * hence the toString/toLong round trip.
         */
        override fun onClick(view: View) {
            val lastClickTime = targetView.getTag(com.ixvatia.base.R.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString()
                    .toLong() > 600
            ) {
                targetView.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                // A blank block still refreshes the timestamp but never toggles.
                if (!blank) {
                    // The toggle follows the body's actual visibility, not node state, and stores
                    // the result in node.finished for later binds.
                    if (holder.binding.thinkContentLayout.root.visibility == View.VISIBLE) {
                        entry.setExpanded(true, holder, node.thinkEnd)
                        node.finished = true
                    } else {
                        entry.setExpanded(false, holder, node.thinkEnd)
                        node.finished = false
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        // This runs after the base recycle handling and unregisters the holder for its item view's
        // context.
        EventBusRegistry.getInstance().unregister(holder.itemView.context, holder)
    }
}

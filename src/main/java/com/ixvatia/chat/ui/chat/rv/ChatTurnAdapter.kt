/*
 * Renders each Turn (a query sentence plus answer sentences) as one row of a multi-type list.
 * onCreate inflates the row and applies margins, padding and bubble styling from BotAnswerStyle,
 * and shifts the question into a left-aligned layout for some bots. onBind shows or hides the
 * query text and attachments, then bindAnswer renders only the first answer sentence through the
 * shared YMarkwon instance into the nested answerContentRv. Because that markwon instance and its
 * refs are shared by every row, bindAnswer resets them before each render. A citation click opens
 * a popup whose result triggers a re-render of the same row.
 */
package com.ixvatia.chat.ui.chat.rv

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.ChatWbData
import com.ixvatia.chat.databinding.FragmentChatV2TurnItemBinding
import com.ixvatia.chat.ui.chat.NoOpChatItemCallback
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.v1.rv.adapter.AttachmentRenderer
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.chat.ui.chat.v1.rv.adapter.CitationPopupHelper
import com.ixvatia.chat.ui.whiteboard.WhiteboardActivity
import com.ixvatia.chat.ui.whiteboard.WhiteboardHtmlHelper
import com.ixvatia.common.utils.GradientDrawableFactory
import com.ixvatia.model.chat.BotItem
import com.ixvatia.sse.data.Turn
import app.util2.setGone
import app.util2.setVisibleOrGone
import app.util2.show
import timber.log.Timber

// 回合对话列表 Adapter
class ChatTurnAdapter(
    mContext: Context,
    val botItem: BotItem?,
    private val conversationId: String
) : BaseMultiItemAdapter.OnMultiItem<Turn, ChatTurnItemVH>() {

    // 渲染样式配置（边距、气泡样式等）
    val renderConfig = BotAnswerStyle(botItem)

    // Markdown 渲染工具
    val markwon = YMarkwon(mContext, renderConfig)

    // 引用角标点击后的弹窗处理
    private val answerAdapterLazy = lazy {
        // Built on first use rather than in the constructor, so adapter and its recyclerView are
        // read when a citation popup is first needed; after that the helper keeps whatever values
        // it was given then.
        val adapter = this.adapter
        CitationPopupHelper(context, this.adapter, adapter?.recyclerView)
    }
    private val answerAdapter get() = answerAdapterLazy.value
    /**
     * Passed to the nested answer list through bindOuterItem. shouldShowItem reports false for
     * every position and getItemFeedback reports true for every position.
     */
    private val whiteboardCallback = object : NoOpChatItemCallback() {
        override fun shouldShowItem(position: Int): Boolean = false
        override fun onWbData(data: ChatWbData) {
            openWhiteboard(data)
        }

        // Maps a row position to (conversationId, turnId, first answer sentenceId), or null when
        // the turn or its first answer sentence is missing.
        override fun getItemTexts(position: Int): Triple<String, String, String>? {
            val turn = this@ChatTurnAdapter.adapter?.getItem(position)
                ?: return null
            val sentence = turn.answerSentence.firstOrNull()
                ?: return null
            return Triple(conversationId, turn.turnId, sentence.sentenceId)
        }

        override fun getItemFeedback(position: Int): Boolean = true
        fun openWhiteboard(data: ChatWbData) = WhiteboardActivity.start(mContext, data)
    }

    /**
     * Only the first answer sentence is used. The answer parameter defaults to that sentence's
     * contents, and the citation popup can pass replacement text that is rendered in its place.
     */
    private fun bindAnswer(turn: Turn, vh: ChatTurnItemVH, position: Int, answer: String? = turn.answerSentence.firstOrNull()?.contents) {
        val contentList = turn.answerSentence
        vh.binding.layoutAnswerRoot.setVisibleOrGone(contentList.isNotEmpty())
        if (contentList.isNotEmpty()) {
            // Any exception in these rendering steps is only logged at debug level; the answer
            // root stays visible and the config and listener below are still set.
            runCatching {
                val firstSentence = contentList.firstOrNull()
                // The markwon wrapper is shared by all rows, so refs and the ref index are
                // replaced here on every bind; otherwise state left by the previously bound row
                // would carry over.
                markwon.refs = firstSentence?.extraInfo?.getRefHostInfoList()?.filterNotNull()
                markwon.resetRefIndex()
                vh.binding.layoutAiSearch.bindWebSearch(firstSentence?.extraInfo?.webSearchDetail, markwon.fontScale)
                // A null result becomes an empty string in the call below, so the nested adapter
                // is given empty markdown rather than keeping the old text.
                val normalizedAnswer = WhiteboardHtmlHelper.normalizeHtmlFence(
                    answer,
                    whiteboardEnabled = firstSentence?.extraInfo?.whiteBoardEnabled,
                    answerVisualization = firstSentence?.extraInfo?.answerVisualization,
                    enforceHtml = true
                )
                vh.binding.answerContentRv.mAdapter.setMarkdownWithThinking(
                    markwon.markwon,
                    normalizedAnswer ?: "",
                    firstSentence?.extraInfo?.onlineSearch,
                    firstSentence?.extraInfo?.thinking,
                    firstSentence?.extraInfo?.medias
                )
            }.onFailure {
                "mAdapter.setMarkdown Err:${it.message}".takeIf { err -> err.isNotBlank() }?.let { err -> Timber.d(err) }
            }
        }

        // 为 answer_layout 的 RV 注入 spacingConfig 和 callback
        vh.binding.answerContentRv.mAdapter.spacingConfig = renderConfig
        // This runs outside the isNotEmpty check, so rows without an answer still get the spacing
        // config and the whiteboard callback.
        vh.binding.answerContentRv.bindOuterItem(position,whiteboardCallback)
        // The listener captures turn, vh and position at bind time and is replaced on every bind.
        vh.binding.answerContentRv.setAiSearchIndexClickListener { v, _, _, url ->
            if (context == null) return@setAiSearchIndexClickListener
            val sentence = contentList.firstOrNull() ?: return@setAiSearchIndexClickListener
            answerAdapter.showCitationPopup(v, url, position, conversationId, turn.turnId, sentence.sentenceId, sentence.extraInfo?.onlineSearch?.details, sentence.extraInfo?.webSearchDetail?.details, sentence.contents){
                // Non-null text from the popup is re-rendered in place of the stored contents, and
                // null restores them. Both paths run bindAnswer again, which also registers the
                // listener again.
                if (it != null) bindAnswer(turn, vh, position, it) else bindAnswer(turn, vh, position)
            }
        }
    }

    /**
     * A null item leaves the recycled row exactly as it was last bound.
     */
    override fun onBind(holder: ChatTurnItemVH, position: Int, item: Turn?) {
        val turn = item ?: return
        // query项显示，可能为空
        val querySentence = turn.querySentence
        holder.binding.layoutQueryRoot.setVisibleOrGone(querySentence != null)
        if (querySentence != null) {
            // The query root stays visible even when its text is null or empty, so a query made
            // only of attachments still shows them.
            if (querySentence.contents.isNullOrEmpty())
                holder.binding.questionContentTv.setGone()
            else {
                holder.binding.questionContentTv.show()
                holder.binding.questionContentTv.text = querySentence.contents ?: ""
                // Scaled from 16sp, for example a fontScale of 1.25 gives 20sp. This also
                // overrides the 18sp set by adjustQuestionLayout.
                holder.binding.questionContentTv.textSize = 16 * markwon.fontScale
            }
            // 图片列表：先隐藏，再按 mediaInfos 填充
            holder.binding.rvQuestionImageRv.apply {
                // Hidden first so a recycled row doesn't show stale attachments; bindAttachments
                // decides what to show.
                setGone()
                val docRefs = querySentence.extraInfo2?.chatReqSnapshot?.editor?.mentions?.docs ?: emptyList()
                AttachmentRenderer.bindAttachments(this, querySentence.mediaInfos, docRefs)
            }
        }

        // answer项显示，可能为空
        bindAnswer(turn, holder, position)

        // Button
        holder.binding.layoutBtn.setGone()
        // The button, suggestion-loading and login areas are hidden on every bind in this adapter.
        holder.binding.suggestedLoading.setGone()
        holder.binding.layoutLogin.setGone()
        // Must run after bindAnswer because it reads the answer root visibility set there. The
        // spacer appears only when both query and answer are visible.
        holder.binding.layoutSpace.setVisibleOrGone(holder.binding.layoutQueryRoot.isVisible && holder.binding.layoutAnswerRoot.isVisible )
    }

    /**
     * No partial update is done here; payload binds are handled entirely by the superclass.
     */
    override fun onBind(holder: ChatTurnItemVH, position: Int, item: Turn?, payloads: List<Any>) {
        super.onBind(holder, position, item, payloads)
    }

    /**
     * Re-chains the question row horizontally as loading, then error, then content, instead of
     * aligning it to the end. Each LayoutParams is assigned back so the changed rules are applied.
     */
    fun adjustQuestionLayout(binding: FragmentChatV2TurnItemBinding) {
        // question_layout 的 RelativeLayout rules 单独管理
        // question_loading: 移除 toLeftOf
        (binding.questionLoading.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(RelativeLayout.LEFT_OF)
        }.also {
            binding.questionLoading.layoutParams = it
        }

        // question_err: 移除 toLeftOf → toRightOf question_loading
        (binding.questionErr.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(RelativeLayout.LEFT_OF)
            addRule(RelativeLayout.RIGHT_OF, R.id.questionLoading)
        }.also {
            binding.questionErr.layoutParams = it
        }

        // question_content_tv: 移除 alignParentEnd → toRightOf question_err
        //  padding(0) + typeface(bold) + textSize(18sp) + 无背景
        (binding.questionContentTv.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.RIGHT_OF, R.id.questionErr)
        }.also {
            binding.questionContentTv.layoutParams = it
        }
        binding.questionContentTv.typeface = Typeface.DEFAULT_BOLD
        binding.questionContentTv.textSize = 18f
        binding.questionContentTv.background = null
        binding.questionContentTv.setPadding(0,0,0,0)
    }

    /**
     * Styling is applied once per view holder, not on each bind, so onBind must not depend on
     * undoing it.
     */
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ChatTurnItemVH {
        val binding =
            FragmentChatV2TurnItemBinding.inflate(LayoutInflater.from(context), parent, false)
        (botItem?.isQLeftKind() == true).let {
            if (it) adjustQuestionLayout(binding)
        }
        binding.answerContentRv.run {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // leftMargin is used for both start and end, so the answer bubble is inset equally
                // on each side.
                setMarginStart(renderConfig.leftMargin)
                setMarginEnd(renderConfig.leftMargin)
            }.also {
                layoutParams = it
            }
            setPadding(0, renderConfig.bubblePadding, 0, renderConfig.bubblePadding)
            val color = renderConfig.bubbleColor
            val radii = renderConfig.bubbleRadii
            // A custom background is set only when there is a color and exactly four radii, passed
            // in array order. Otherwise the layout's own background is kept.
            if (color != null && radii != null && radii.size == 4)
                background = GradientDrawableFactory.createCornerRadiiDrawable(
                    color,
                    radii[0],
                    radii[1],
                    radii[2],
                    radii[3]
                )
        }
        // Done once per holder, before AttachmentRenderer.bindAttachments fills this view in
        // onBind.
        AttachmentRenderer.ensureFlexboxLayout(binding.rvQuestionImageRv)
        return ChatTurnItemVH(binding)
    }

}

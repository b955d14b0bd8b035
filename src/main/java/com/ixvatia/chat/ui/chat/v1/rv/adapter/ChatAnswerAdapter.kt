package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation.BaikeLauncher
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatWbData
import com.ixvatia.chat.databinding.ChatItemAnswerBinding
import com.ixvatia.chat.ui.chat.NoOpChatItemCallback
import com.ixvatia.chat.ui.chat.view.agentthink.AgentThinkingTimelineDecoration
import com.ixvatia.chat.ui.chat.view.agentthink.AgentThinkingToolsPopup
import com.ixvatia.chat.ui.chat.view.agentthink.ChatAgentAdapter
import com.ixvatia.chat.ui.whiteboard.WhiteboardActivity
import com.ixvatia.chat.ui.whiteboard.WhiteboardHtmlHelper
import com.ixvatia.chat.widget.ChatAnswerCoinsView
import com.ixvatia.sse.data.AgentThinkingStage
import io.a_2

/**
 * An answer of the chat home: its markdown through the answer rows ([com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV]),
 * the web pages it searched, the agent's thinking on its timeline, the coins it lacked, and, once
 * it has ended, its buttons: previous/next answer, copy, read aloud, share, regenerate and the
 * answer menu (like, dislike, report, favorite, delete).
 */
class ChatAnswerAdapter : ChatItemAdapter<AnswerData, AItemVH>() {

    /** The parts of an answer row that [updateItem] refreshes. */
    enum class AreaType { all }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): AItemVH {
        val binding = ChatItemAnswerBinding.inflate(LayoutInflater.from(context), parent, false)
        // the bubble casts its shadow in its own rounded shape
        binding.root.outlineProvider = AnswerBubbleOutlineProvider(binding)
        // an encyclopedia term of the answer opens its entry (its id comes as the type)
        binding.tvAnswerContent.setBaikeClickListener { view, id, _, _ -> BaikeLauncher.openBaike(view.context, id) }
        return AItemVH(binding)
    }

    override fun onBind(holder: AItemVH, position: Int, item: AnswerData?) {
        val data = item ?: return
        holder.data = data
        val chatItem = data.curChatItem()
        val binding = holder.binding
        val markwon = markwon ?: return
        binding.layoutAiSearch.bindWebSearch(chatItem.webSearch, markwon.fontScale)
        bindAgentThinking(binding, chatItem)
        binding.coinsView.coinsActionCallback = chatViewState as? ChatAnswerCoinsView.CoinsActionCallback
        binding.coinsView.bindCoinsView(chatItem, isLastItem(position))
        binding.tvAnswerContent.mAdapter.spacingConfig = markwon.itemTheme
        binding.tvAnswerContent.bindOuterItem(position, AnswerRowCallback(chatItem))
        val ended = chatItem.answerStatus == AnswerStatus.end
        // a whiteboard block is coding until the answer ends, then made (or failed) by its visualization
        val markdown = WhiteboardHtmlHelper.normalizeHtmlFence(chatItem.contents, chatItem.whiteBoardEnabled, chatItem.whiteBoardUrl, ended)
        binding.tvAnswerContent.mAdapter.parseMarkdown(
            markwon.markwon, markdown.orEmpty(), chatItem.onlineSearchDetail, chatItem.thinking, chatItem.medias, ended
        )
        binding.answerStatus.text = chatItem.answerFinishMessage
        binding.answerStatus.isVisible = ended && !chatItem.answerFinishMessage.isNullOrBlank()

        binding.layoutBtn.isVisible = ended
        binding.btnPre.isVisible = data.chatList.size > 1
        binding.btnNext.isVisible = data.chatList.size > 1
        binding.btnPre.setOnClickListener(PreviousAnswerClickListener(binding.btnPre, data, this, position))
        binding.btnNext.setOnClickListener(NextAnswerClickListener(binding.btnNext, data, this, position))
        binding.btnCopy.setOnClickListener(CopyAnswerClickListener(binding.btnCopy, this, data, holder))
        binding.btnTts.setOnClickListener(AnswerSentenceClickListener(binding.btnTts, this, data, holder))
        binding.btnShare.setOnClickListener(AnswerTextClickListener(binding.btnShare, this, data, chatItem, position))
        binding.layoutRegenerate.setOnClickListener(
            ToggleLayoutClickListener(binding.layoutRegenerate, this, data, binding.layoutRegenerate, binding.btnRegenerate, binding.tvRegenerateModelName)
        )
        binding.btnMore.setOnClickListener(AnswerBubbleClickListener(binding.btnMore, chatItem, this, data, holder, chatItem.xbbEvent))
        val otherBot = chatItem.xbbEvent?.takeIf { it.supportXbb() }
        binding.btnXbb.root.isVisible = otherBot != null
        if (otherBot != null) {
            binding.btnXbb.root.text = otherBot.botId
            binding.btnXbb.root.setOnClickListener(ResendQuestionClickListener(binding.btnXbb.root, this, otherBot, data, chatItem))
        }
    }

    /** The agent's thinking: its title over its steps on a timeline; a tap shows every step in a sheet. */
    private fun bindAgentThinking(binding: ChatItemAnswerBinding, item: ChatItem) {
        val steps = item.agentThinkingList.toList()
        binding.layoutAgent.isVisible = steps.isNotEmpty()
        if (steps.isEmpty()) return
        binding.tvAgentTitle.text = steps.lastOrNull { !it.title.isNullOrBlank() }?.title
        val rows = binding.rvAgent.adapter as? ChatAgentAdapter ?: ChatAgentAdapter().also {
            binding.rvAgent.layoutManager = LinearLayoutManager(binding.root.context)
            binding.rvAgent.addItemDecoration(AgentThinkingTimelineDecoration(binding.root.context))
            binding.rvAgent.adapter = it
        }
        rows.submitList(steps.filter { it.stage != AgentThinkingStage.agentThinkingStart })
        binding.layoutAgent.setOnClickListener { view ->
            val sheet = AgentThinkingToolsPopup(view.context)
            sheet.setAgentThinkingList(steps)
            a_2.b_2(view.context).r(sheet).L()
        }
    }

    /** The text the copy button puts on the clipboard: the answer as written. */
    fun copyText(holder: AItemVH): String = holder.data?.curChatItem()?.contents.orEmpty()

    /** The text read aloud: as shown on the rows when [shown], else as written. */
    fun sentenceTarget(holder: AItemVH, shown: Boolean): String? {
        if (!shown) return holder.data?.curChatItem()?.contents
        val out = StringBuilder()
        fun collect(view: View) {
            if (view is TextView && view.isShown) out.append(view.text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(holder.binding.tvAnswerContent)
        return out.toString().trim().ifBlank { holder.data?.curChatItem()?.contents }
    }

    /** Reads [text] of the answer [item] ([sentenceId]) aloud. */
    fun openSentence(item: ChatItem, sentenceId: String, text: String?) {
        chatRenderer?.startPlay(item, text)
    }

    fun updateAnswerText(holder: AItemVH, item: ChatItem, position: Int, data: AnswerData, text: String) {
        item.contents = text
        onBind(holder, position, data)
    }

    fun updateAnswer(holder: AItemVH, item: ChatItem, position: Int, data: AnswerData) {
        onBind(holder, position, data)
    }

    fun refreshItem(position: Int) {
        updateItem(position)
    }

    /** What the answer's rows ask of it: its item and ids, whether it is loading, its whiteboard. */
    private inner class AnswerRowCallback(private val item: ChatItem) : NoOpChatItemCallback() {
        override fun getChatItem(position: Int): ChatItem = item

        override fun getItemTexts(position: Int): Triple<String, String, String> = Triple(item.conversationId, item.turnId, item.sentenceId)

        override fun isLoading(): Boolean = item.answerStatus != AnswerStatus.end

        override fun chatAnalytics(position: Int) = analytics

        override fun onWbData(data: ChatWbData) {
            context?.let { WhiteboardActivity.start(it, data) }
        }
    }
}

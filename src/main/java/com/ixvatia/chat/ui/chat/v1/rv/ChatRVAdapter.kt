package com.ixvatia.chat.ui.chat.v1.rv

import android.annotation.SuppressLint
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.v1.ChatBotActions
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.chat.ui.chat.v1.rv.adapter.ChatAnswerAdapter
import com.ixvatia.chat.ui.chat.v1.rv.adapter.QuestionBinder
import com.ixvatia.chat.ui.chat.v1.rv.adapter.QItemVH
import com.ixvatia.chat.ui.chat.v1.rv.adapter.AItemVH
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import api.TtsPlayController

/**
 * The chat home's questions and answers (the chat's own list): a question through [QuestionBinder],
 * an answer through [ChatAnswerAdapter]; both read the chat's state from here.
 */
class ChatRVAdapter(private val chat: ChatFragment) : BaseMultiItemAdapter<ChatData>(chat.viewModel.chatDataList) {

    init {
        // a row's binder takes its own kind of entry, which the view type picks
        @Suppress("UNCHECKED_CAST")
        addItemType(QUESTION, QuestionBinder(BotAnswerStyle(chat.botItem)) as OnMultiItemAdapterListener<ChatData, QItemVH>)
            .addItemType(ANSWER, ChatAnswerAdapter() as OnMultiItemAdapterListener<ChatData, AItemVH>)
            .onItemViewType { position, list -> if (list[position] is AnswerData) ANSWER else QUESTION }
    }

    fun getBotItem(): BotItem = chat.botItem

    fun getChatViewState(): ChatBotActions = chat

    fun getAnalytics(): ChatAnalytics = chat.analytics

    fun getPageArguments(): ChatPageArguments = chat.chatParams

    /** How many questions are selected (for sharing). */
    fun getSelectedIndex(): Int = items.count { (it as? QuestionData)?.curChatItem()?.showSelectStatus == 2 }

    /** Whether the last answer is still coming in. */
    fun isStreaming(): Boolean = getItemsData()?.curChatItem()?.answerStatus.let { it != null && it != AnswerStatus.end }

    fun getMarkwon(): YMarkwon = chat.markwon

    fun getChatRenderer(): TtsPlayController = chat.ttsPlayer

    fun isAutoScrollEnabled(): Boolean = chat.autoScrollEnabled

    fun updateItem(position: Int, areaType: ChatAnswerAdapter.AreaType) {
        notifyItemChanged(position, areaType)
    }

    /** The last answer. */
    fun getItemsData(): AnswerData? = items.lastOrNull { it is AnswerData } as? AnswerData

    /** The state of the answer of the turn [turnId]. */
    fun getStatus(turnId: String): AnswerStatus? =
        items.filterIsInstance<AnswerData>().lastOrNull { it.curChatItem().turnId == turnId }?.curChatItem()?.answerStatus

    /** The last question and its answer. */
    fun lastPair(): Pair<ChatItem, ChatItem>? {
        val answer = getItemsData() ?: return null
        val question = answer.selfQuestion ?: items.getOrNull(items.indexOf(answer) - 1) as? QuestionData ?: return null
        return question.curChatItem() to answer.curChatItem()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAll() {
        notifyDataSetChanged()
    }

    private companion object {
        const val QUESTION = 1
        const val ANSWER = 2
    }
}

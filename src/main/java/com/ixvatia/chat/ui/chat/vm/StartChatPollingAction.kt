/*
 * Starts chat polling on the view model for the given bot, passing a triple of the question's
 * current chat item, the answer item and the question's timeId.
 */
package com.ixvatia.chat.ui.chat.vm

import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.model.chat.BotItem
import timber.log.Timber

internal class StartChatPollingAction(
    private val from: FragmentEvent,
    private val viewModel: ChatViewModelV2,
    private val botItem: BotItem,
    private val qChatData: ChatData,
    private val aChatItem: ChatItem
) {
    suspend fun run() {
        "tryChatPolling[$from]: true 马上开始chatPolling".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        // qChatData must be a QuestionData; any other ChatData makes the cast throw
        // ClassCastException.
        viewModel.startChatPolling(
            from,
            botItem,
            Triple((qChatData as QuestionData).curChatItem(), aChatItem, (qChatData as QuestionData).timeId)
        )
    }
}

/*
 * Cancels the SSE streams for the chat's current item ids through the view model's chat
 * repository.
 */
package com.ixvatia.chat.ui.chat.vm

import com.ixvatia.chat.data.chat.AnswerData

internal class CancelChatSseAction(
    private val chat: AnswerData,
    private val viewModel: ChatViewModelV2
) {
    suspend fun run() {
        viewModel.chatRepositoryV2.cancelChatSse(
            chat.curChatItemIds()
        )
    }
}

/*
 * Rewrites a query through the bot and sends the result as a new chat query: run suspends on the
 * rewrite call, logs the result, then restores the keyboard mode and sends on the main thread.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.data.chat.ChatQuestionRefer
import com.ixvatia.chat.data.chat.ChatState
import com.ixvatia.chat.utils.ChatQueryHelper
import com.ixvatia.model.chat.ChatQuerySource
import com.ixvatia.model.chat.ModifyQueryReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class RewriteQueryLambda(
    private val text: String,
    private val req: ModifyQueryReq,
    private val fragment: ChatFragment
) {
    suspend fun run() {
        val res = ChatQueryHelper.modifyQueryWithBot(text, req)
        val message = "mRewritingJob result：$res"
        if (message.isNotBlank()) {
            Timber.Forest.d(message)
        }
        withContext(Dispatchers.Main) {
            val savedState = fragment.chatState
            // Falls back to the normal keyboard when the fragment has no saved chat state.
            fragment.switchKeyboardMode(savedState ?: ChatState.normalKeyboard)
            try {
                // The rewritten text is sent with res.second as its turn id; an exception is only
                // printed, so run's caller never sees the failure.
                fragment.sendQuery(
                    res.first,
                    ChatQuestionRefer.Input,
                    turnId = res.second,
                    source = ChatQuerySource.chat_more
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

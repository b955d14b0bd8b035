package com.ixvatia.chat.ui.chat.v1

import android.content.Context
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.QuestionData

/**
 * What the rows of the chat list ask of the chat screen: act on an answer or a question, send a
 * question again, and follow the selection.
 */
interface ChatBotActions {

    fun answerAction(data: AnswerData, item: ChatItem, position: Int)

    fun answerReply(data: AnswerData, context: Context, position: Int)

    fun answerText(data: AnswerData, context: Context, position: Int)

    fun reportAnswer(context: Context, position: Int)

    fun favoriteAnswer(data: AnswerData, position: Int)

    /** like true: thumbs up; false: thumbs down. */
    fun feedbackAnswer(context: Context, position: Int, like: Boolean)

    /** context is the screen's context for an answer, the question's item for a question. */
    fun delete(data: ChatData, context: Any?, position: Int)

    fun resend(question: ChatItem, answer: ChatItem?, context: Context)

    fun handleQuestion(data: QuestionData, item: ChatItem, position: Int)

    fun onSelectChanged(data: ChatData, item: ChatItem, position: Int, selected: Boolean)

    fun shouldHideFavorite(): Boolean
}

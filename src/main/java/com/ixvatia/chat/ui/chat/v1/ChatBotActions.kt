package com.ixvatia.chat.ui.chat.v1

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.sse.data.SqOtherBot
import com.ruffian.library.widget.RLinearLayout

/**
 * What the rows of the chat list ask of the chat screen: act on an answer or a question, send a
 * question again, and follow the selection. An answer's [ChatItem] is the one it shows.
 */
interface ChatBotActions {

    fun answerAction(data: AnswerData, item: ChatItem, position: Int)

    fun answerReply(data: AnswerData, item: ChatItem, position: Int)

    fun answerText(data: AnswerData, item: ChatItem, position: Int)

    fun reportAnswer(item: ChatItem, position: Int)

    fun favoriteAnswer(data: AnswerData, position: Int)

    /** like true: thumbs up; false: thumbs down. */
    fun feedbackAnswer(item: ChatItem, position: Int, like: Boolean)

    /** context is the answer's item for an answer, the question's item for a question. */
    fun delete(data: ChatData, context: Any?, position: Int)

    /** Asks [bot] the answer's question ([question]) again. */
    fun resend(bot: SqOtherBot, question: ChatItem?, answer: ChatItem)

    fun handleQuestion(data: QuestionData, item: ChatItem, position: Int)

    fun onSelectChanged(data: ChatData, item: ChatItem, position: Int, selected: Boolean)

    fun shouldHideFavorite(): Boolean

    /** The answer's regenerate row (its frame, icon and model name) was tapped. */
    fun toggleAnswerLayout(question: ChatItem, answer: ChatItem, views: Triple<RLinearLayout, AppCompatImageView, TextView>)

    /** A question's select menu offers copy and the other actions. */
    fun isFullMenuEnabled(): Boolean

    /** A question's select menu offers copy. */
    fun isBasicMenuEnabled(): Boolean
}

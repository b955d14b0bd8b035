/*
 * A closed set of singleton cases, so a when over them can be exhaustive without an else branch.
 */
package com.ixvatia.chat.data.chat

/**
 * How a question was asked.
 */
sealed class ChatQuestionRefer {
    data object Input : ChatQuestionRefer()
    data object Voice : ChatQuestionRefer()
    data object Push : ChatQuestionRefer()
    data object IceBreaking : ChatQuestionRefer()
    data object Retry : ChatQuestionRefer()
}

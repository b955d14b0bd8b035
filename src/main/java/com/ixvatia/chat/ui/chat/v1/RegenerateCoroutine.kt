/*
 * Suspending call that returns the view model's regenerate models, looked up by the question's
 * turn id and the answer's sentence id.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.data.chat.ChatItem

internal class RegenerateCoroutine(private val fragment: ChatFragment, private val question: ChatItem, private val answer: ChatItem) {
    suspend operator fun invoke() = fragment.chatViewModel.loadRegenerateModels(question.turnId, answer.sentenceId)
}

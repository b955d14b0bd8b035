/*
 * Callback that takes an optional text. Non-null text goes to updateAnswerText with the holder,
 * item, position and data, while null triggers a plain updateAnswer for the same row.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem

class AnswerTextLambda(
    private val provider: ChatAnswerAdapter,
    private val viewHolder: AItemVH,
    private val context: ChatItem,
    private val position: Int,
    private val data: AnswerData
) : Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        p1?.let {
            provider.updateAnswerText(viewHolder, context, position, data, it)
        } ?: provider.updateAnswer(viewHolder, context, position, data)
    }
}

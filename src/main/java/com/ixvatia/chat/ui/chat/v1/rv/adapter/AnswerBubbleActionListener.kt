/*
 * Turns each choice in the answer bubble popup into a call on the adapter's chat view state, and
 * does nothing when that state is null. Report, like and dislike pass the chat item, favorite
 * passes the answer data, and delete passes both. Positions are read from the view holder when the
 * callback fires.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.ui.chat.view.AnswerBubbleAttachPopup
import com.ixvatia.sse.data.SqOtherBot

class AnswerBubbleActionListener(
    private val provider: ChatAnswerAdapter,
    private val data: AnswerData,
    private val viewHolder: AItemVH,
    private val context: ChatItem,
    private val bot: SqOtherBot?
) : AnswerBubbleAttachPopup.ClickListener {


    override fun onReport() {
        provider.chatViewState?.reportAnswer(
            context,
            viewHolder.bindingAdapterPosition
        )
    }


    override fun onFavorite() {
        provider.chatViewState?.favoriteAnswer(
            data,
            viewHolder.bindingAdapterPosition
        )
    }


    /**
     * Dislike and like share feedbackAnswer and differ only in the last flag: false here, true in
     * onLike.
     */
    override fun onDislike() {
        provider.chatViewState?.feedbackAnswer(
            context,
            viewHolder.bindingAdapterPosition,
            false
        )
    }


    override fun onDelete() {
        provider.chatViewState?.delete(
            data,
            context,
            viewHolder.bindingAdapterPosition
        )
    }


    override fun onXbb() {
        // Resend runs only when a bot was supplied. A missing self question passes null as the
        // question item.
        bot?.let {
            provider.chatViewState?.resend(
                it,
                data.selfQuestion?.curChatItem(),
                context
            )
        }
    }


    override fun onLike() {
        provider.chatViewState?.feedbackAnswer(
            context,
            viewHolder.bindingAdapterPosition,
            true
        )
    }

    override fun isFavoriteHidden(): Boolean {
        // Counts as not hidden when the chat view state is null.
        return provider.chatViewState?.shouldHideFavorite() == true
    }
}

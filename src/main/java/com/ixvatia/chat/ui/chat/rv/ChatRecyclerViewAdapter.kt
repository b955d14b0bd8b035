package com.ixvatia.chat.ui.chat.rv

import android.content.Context
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.model.chat.BotItem
import com.ixvatia.sse.data.Turn

/**
 * The turns of one conversation in [ChatRecyclerView], each a question and its answer shown by
 * [ChatTurnAdapter] for the bot and conversation that [setChatInfo] names.
 */
class ChatRecyclerViewAdapter(private val mContext: Context) : BaseMultiItemAdapter<Turn>() {

    fun setChatInfo(bot: BotItem?, conversationId: String) {
        addItemType(TYPE_TURN, ChatTurnAdapter(mContext, bot, conversationId))
    }

    private companion object {
        const val TYPE_TURN = 0
    }
}

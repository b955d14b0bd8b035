package com.ixvatia.chat.ui.chat.v1

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.didi.drouter.annotation.Router
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments

/**
 * The chat page (wxb://router/chat/chat) that ChatRouter.openChat starts with its ChatPageArguments
 * under "chat_argument": the chat of that bot ([ChatFragment], with its title bar).
 */
@Router(uri = "wxb://router/chat/chat")
class ChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, ChatFragment.newInstance(intent.extras ?: Bundle())).commit()
    }

    companion object {
        /**
         * Builds the page arguments of a chat link opened from outside the app: the bot id, and the
         * conversation and turn it points at, are read from the intent's extras or its link's query;
         * no bot id gives null.
         */
        fun parseArguments(intent: Intent): ChatPageArguments? {
            fun param(key: String): String? = intent.getStringExtra(key) ?: intent.data?.getQueryParameter(key)
            val botId = param("botId") ?: return null
            return ChatPageArguments(
                BotItem(id = botId),
                conversationId = param("conversationId"),
                turnId = param("turnId")
            )
        }
    }
}

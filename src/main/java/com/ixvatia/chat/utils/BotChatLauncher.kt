/*
 * Routes a bot selection to a chat screen. A null item or the all-bot sentinel opens the chat
 * home, and a caller-supplied pre-check can veto that. Any other bot opens its own chat page.
 */
package com.ixvatia.chat.utils

import android.content.Context
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.router.chat.ChatServiceProxy

object BotChatLauncher {
    const val allBotIdKey = "all_bot_id"
    /**
     * A null item also counts as all-bot. openChat's parameter is non-null, so there only the id
     * comparison decides.
     */
    fun isAllBot(data: BotItem?) = data == null || data.id == allBotIdKey

    fun openChat(
        context: Context,
        botItem: BotItem,
        referPage: Page = Page.recentConversations,
        preHandle: (() -> Boolean)? = null
    ) {
        if (isAllBot(botItem)) {
            // Home opens when preHandle is null or returns true; only an explicit false blocks it.
            if (preHandle?.invoke() != false) {
                ChatRouter.openHome(context)
            }
        } else {
            val item = botItem.let {
                // An item with an empty id is replaced by the main bot from ChatServiceProxy.
                if (it.id.isEmpty()) {
                    ChatServiceProxy.getMainBot()
                } else {
                    it
                }
            }
            // preHandle is never consulted on this branch, and the page opens with animation.
            ChatRouter.openChat(
                context, ChatPageArguments(
                    botItem = item,
                    referPage = referPage,
                    openPageNoAnim = false,
                )
            )
        }
    }
}

package com.ixvatia.router.chat

import android.content.Context
import android.os.Bundle
import com.didi.drouter.api.DRouter
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.CapabilitySimplify
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.sse.data.ChatConversationItem
import com.ixvatia.sse.data.Sentence
import com.ixvatia.sse.data.Turn
import com.ixvatia.wanyu.data.mine.MineChatData
import router.RouterPaths

/**
 * Opens the chat screens. The chat page takes its [ChatPageArguments] under [KEY_CHAT_ARGUMENT]; a
 * card the chat starts from travels under [KEY_CHAT_FEED].
 */
object ChatRouter {

    const val KEY_CHAT_ARGUMENT = "chat_argument"
    const val KEY_CHAT_FEED = "chat_args_feed"
    const val KEY_PAGE_ANIM = "pageAnimType"

    /** The arguments of a chat page, as its fragment reads them. */
    fun buildArguments(args: ChatPageArguments): Bundle = Bundle().apply {
        putParcelable(KEY_CHAT_ARGUMENT, args)
    }

    /**
     * Opens the chat page with [pageArguments]; [extras] are passed on with them, [feedBaseBean]
     * is the card the chat starts from and [animMode] how the page comes in.
     */
    fun openChat(
        context: Context,
        pageArguments: ChatPageArguments,
        extras: Bundle? = null,
        feedBaseBean: FeedBaseBean? = null,
        animMode: String? = null,
    ) {
        val request = DRouter.build(RouterPaths.ChatRoutes.CHAT_ROUTE)
        extras?.let { request.putExtras(it) }
        request.putExtra(KEY_CHAT_ARGUMENT, pageArguments)
        feedBaseBean?.let { request.putExtra(KEY_CHAT_FEED, it) }
        animMode?.let { request.putExtra(KEY_PAGE_ANIM, it) }
        request.start(context)
    }

    /** Opens a chat with the main bot, asked from [source]. */
    fun openChat(context: Context, source: String) {
        val page = Page.entries.firstOrNull { it.name.equals(source, ignoreCase = true) } ?: Page.main
        openChat(context, ChatPageArguments(ChatServiceProxy.getMainBot(), referPage = page))
    }

    fun openChatPage(context: Context, pageArguments: ChatPageArguments) = openChat(context, pageArguments)

    fun open(context: Context, pageArguments: ChatPageArguments) = openChat(context, pageArguments)

    fun startChat(context: Context, pageArguments: ChatPageArguments) = openChat(context, pageArguments)

    /**
     * Opens the camera scan page of the capabilities [cameraKeys], starting on [defaultCameraKey];
     * its result comes back on the "chat_capability_camera_rn_result" bus. The page is a Flutter
     * module that can't run here: it answers at once as when the person leaves it.
     */
    fun startCapabilityScanOfFlutter(context: Context, defaultCameraKey: String?, cameraKeys: List<CapabilitySimplify>) {
        eventbus.LiveDataBus.get("chat_capability_camera_rn_result", Map::class.java).post(mapOf("initiativeExit" to true))
    }

    /** Opens the main screen on its chat tab. */
    fun openHome(context: Context) {
        DRouter.build(RouterPaths.MainRoutes.MAIN_TAB_ROUTE).start(context)
    }

    /** Opens the list of all bots. */
    fun openBotList(context: Context) {
        DRouter.build(RouterPaths.ChatRoutes.BOT_LIST_ROUTE).start(context)
    }

    /**
     * Opens a role chat with the role bot [assistantId]: [initMessage] is the bot as JSON,
     * [roleSource] where it was opened from, [prompt] the input bar's hint; [conversationId] and
     * [turnId] point at the conversation and turn to show.
     */
    fun openRoleChat(
        context: Context,
        assistantId: String,
        conversationId: String?,
        initMessage: String,
        roleSource: String?,
        turnId: String?,
        prompt: String?,
    ) {
        DRouter.build(RouterPaths.ChatRoutes.CHAT_ROUTE)
            .putExtra("assistantId", assistantId)
            .putExtra("conversationId", conversationId)
            .putExtra("initMessage", initMessage)
            .putExtra("roleSource", roleSource)
            .putExtra("turnId", turnId)
            .putExtra("prompt", prompt)
            .start(context)
    }

    /**
     * Opens the transcript of [chat], a liked or favourite answer of [bot] (its question and
     * answer); [favoriteId] is the reaction, which the page's delete removes.
     */
    fun startChat(context: Context, bot: BotItem?, chat: MineChatData, favoriteId: String?) {
        val turn = Turn(chat.turnId.orEmpty(), Sentence(contents = chat.query), listOf(Sentence(contents = chat.answer)))
        DRouter.build(RouterPaths.ChatRoutes.CHAT_HISTORY_ROUTE)
            .putExtra(KEY_CHAT_ARGUMENT, Bundle().apply {
                putParcelable("bundle_chat_conversation_item", ChatConversationItem(conversationId = chat.conversationId.orEmpty(), turnList = listOf(turn)))
                putParcelable("bundle_chat_conversation_bot", bot)
                putString("bundle_chat_favorite_Id", favoriteId)
            })
            .start(context)
    }
}

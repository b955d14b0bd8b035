/*
 * Reacts to incoming messages, acting only on push-sourced messages of the report type. If the top
 * activity is MainActivity and has that conversation open, the conversation is marked read through
 * the chat repository. Otherwise both the recent-conversations badge and that conversation's badge
 * are raised by one. A floating notification window is then shown, unless the message's timestamp
 * is earlier than the app's cold start time.
 */
package com.ixvatia.wanyu.init.message

import app.api.BotChatApi
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.badge.core.BadgeManager
import com.ixvatia.badge.data.BadgeInfo
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.chat.data.repository.ChatItemRepositoryImpl
import com.ixvatia.message.data.Message
import com.ixvatia.model.BadgeNode
import com.ixvatia.model.MessageSource
import com.ixvatia.model.PushMessageType
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.init.push.DeepLinkActivity
import com.ixvatia.wanyu.ui.main.MainActivity
import com.ixvatia.wanyu.view.PushNotificationWindow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listener.MessageListener
import app.response.ServiceLocator
import timber.log.Timber
import app.util2.ToastUtils2 as DrawableUtils

class PushMessageHandler : MessageListener {

    override fun onMessageReceived(message: Message) {
        val receivedLog = "onMessageReceived: $message"
        if (receivedLog.isNotBlank()) {
            Timber.Forest.d(receivedLog)
        }
        // Messages from any other source are only logged.
        if (message.source == MessageSource.SOURCE_PUSH.source) {
            handlePushMessage(message)
        }
    }

    /**
     * One repository is built per handler, with its API taken from ServiceLocator when the handler
     * is constructed.
     */
    private val repository: ChatItemRepositoryImpl =
        ChatItemRepositoryImpl(ServiceLocator.get(BotChatApi::class.java))

    fun handlePushMessage(message: Message) {
        // Any other push type is ignored.
        if (message.type == PushMessageType.TYPE_REPORT.type) {
            // The key is read as "conversationId". A missing or empty value leaves badges untouched.
            val conversationId = message.extras["conversationId"]?.toString()
            if (conversationId.isNullOrEmpty()) {
                return
            }
            // If the top activity is not MainActivity, the safe cast gives null. A non-empty ID
            // never equals null, so the message takes the badge path.
            if (conversationId == (ActivityUtils.getTopActivity() as? MainActivity)?.currentConversationId) {
                // beRead runs in a coroutine launched on a fresh MainScope, so this method returns
                // before marking finishes.
                MainScope().launch {
                    repository.beRead(conversationId)
                }
                return
            } else {
                // update badge
                val badgeNodes = listOf(
                    BadgeInfo(badgeNode = BadgeNode.recentConversations, count = 1),
                    BadgeInfo(
                        badgeNode = BadgeNode.messageItem(conversationId),
                        count = 1,
                        attrs = mapOf(
                            "conversationID" to conversationId,
                        )
                    ),
                )
                // The same two nodes get a count of 1 on every such message.
                BadgeManager.updateBadges(badgeNodes, false)
                // Badges are already updated at this point, so an older message still counts. For
                // example, with cold start time 1000 and timestamp 900, the badge is raised but no
                // window appears.
                if (message.timestamp < BaseApp.instance.coldStartTime()) {
                    val coldStartLog =
                        "onMessageReceived:coldStartTime: ${BaseApp.instance.coldStartTime()}, ${message.timestamp}"
                    if (coldStartLog.isNotBlank()) {
                        Timber.Forest.d(coldStartLog)
                    }
                    return
                }
                // No window appears when ActivityUtils.getTopActivity() returns null. Tapping the window dispatches
                // message.scheme.
                ActivityUtils.getTopActivity()?.let { activity ->
                    PushNotificationWindow.obtain(activity)
                        .setNotificationTitle(message.title)
                        .setNotificationContent(message.content)
                        .setIconUrl(message.icon, DrawableUtils.getDrawable(activity, R.drawable.icon_push_report_error))
                        .setContainerClickListener { view ->
                            DeepLinkActivity.start(activity, message.scheme)
                        }
                        .setNotificationMessage(message.type)
                }
            }
        }
    }
}

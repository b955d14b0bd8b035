/*
 * Handles a bridge message that shares a web page to one of three channels chosen by the message's
 * action. execute launches ShareActionCoroutine on the main dispatcher. Its run parses the message
 * and maps the action to a channel id. It then builds the channel through
 * NotificationChannelFactory and a ShareParamWebPage with the default title, content and icon, and
 * hands both to shareWebPage. The share's outcome arrives in ShareCallback, which shows a toast
 * for some channels and forwards success or error to the bridge callbacks.
 */
package com.ixvatia.wy.coins.rn.action.business

import android.app.Activity
import android.content.Context
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.share.R as ShareR
import com.ixvatia.share.base.params.ShareImage
import com.ixvatia.share.base.params.ShareParamWebPage
import app.download.ErrorCodeException
import app.notification.NotificationChannelFactory
import app.notification.ShareListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import share.ShareParam
import share.SharePlatform
import share.error.ShareException
import timber.log.Timber
import toast.showToast

class ShowShareAction : BridgeHandler {

    /**
     * Shares the page's link to the channel its action names (WeChat, moments or the system
     * share); the result comes back through [ShareCallback].
     */
    override fun execute(
        message: Map<String, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        scope.launch(Dispatchers.Main) {
            ShareActionCoroutine(message, failed, actionModel, this@ShowShareAction, success).run()
        }
    }

    /**
     * Title and content come from string resources through the DefaultShareTitle and
     * DefaultShareContent function objects, so they are looked up on each call.
     */
    fun shareContent(): String = DefaultShareContent()

    fun shareTitle(): String = DefaultShareTitle()

    fun shareWebPage(
        activity: Activity,
        shareParam: ShareParam,
        webParam: ShareParamWebPage,
        success: ((Map<String, Any?>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
    ) {
        // The activity is handed to ShareCallback so that success toasts can be shown on it.
        shareParam.share(webParam, ShareCallback(activity, success, failed))
    }


    object DefaultShareContent : () -> String {
        override fun invoke(): String {
            return StringUtils.getString(R.string.chat_share_default_content)
        }
    }

    object DefaultShareTitle : () -> String {
        override fun invoke(): String {
            return StringUtils.getString(R.string.chat_share_default_title)
        }
    }

    /**
     * ShowShareAction 的分享逻辑
     */
    class ShareActionCoroutine(
        private val message: Map<String, Any?>?,
        private val failed: ((Throwable) -> Unit)?,
        private val actionModel: ActivityHost,
        private val owner: ShowShareAction,
        private val success: ((Map<String, Any?>) -> Unit)?
    ) {
        fun run() {
            try {
                // 数据解析
                "ShowShareAction>>> message:$message".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
                // Every field is read with a safe cast, so a null message or a non-String value
                // yields null rather than throwing.
                val action = message?.get("action") as? String
                val conversationId = message?.get("conversationId") as? String
                val shareUrl = message?.get("shareUrl") as? String
                val imageUrl = message?.get("imageURL") as? String
                val query = message?.get("query") as? String
                val answer = message?.get("answer") as? String
                // 转换
                val channelId = when (action) {
                    "shareToWechat" -> {
                        "wcfriend"
                    }

                    "shareToWechatTimeline" -> {
                        "wcmoments"
                    }

                    "shareToSystem" -> {
                        "systemshare"
                    }

                    else -> {
                        null
                    }
                }
                // Any action other than the three listed, including a missing one, leaves
                // channelId null and fails with code -2 before any channel is created.
                if (channelId.isNullOrEmpty()) {
                    failed?.invoke(ErrorCodeException(-2, "action is null"))
                    return
                }

                val shareParam = NotificationChannelFactory.createChannel(
                    context = actionModel.activity,
                    channels = channelId
                )
                // shareUrl is set even when null, while query and answer set the description and
                // text only when they are not blank.
                val webParam = ShareParamWebPage(owner.shareTitle(), owner.shareContent())
                webParam.setUrl(shareUrl)
                // 使用默认分享图标
                webParam.setImage(ShareImage(ShareR.drawable.icon_share_default))
                if (!query.isNullOrBlank()) {
                    webParam.setDesc(query)
                }
                if (!answer.isNullOrBlank()) {
                    webParam.setText(answer)
                }
                // 调用分享接口
                owner.shareWebPage(actionModel.activity, shareParam, webParam, success, failed)
            } catch (e: Exception) {
                // Any exception while parsing or building the share is printed and reported with
                // the same -2 error as an unknown action.
                e.printStackTrace();
                failed?.invoke(ErrorCodeException(-2, "action is null"))
            }
        }
    }


    class ShareCallback(
        private val context: Context,
        private val onSuccess: ((Map<String, Any?>) -> Unit)?,
        private val onFailure: ((Throwable) -> Unit)?
    ) : ShareListener {
        override fun onSuccess(channel: String?) {
            // Only copy-link, WeChat friend and WeChat moments show a toast, and the two WeChat
            // channels use the same message. Every channel still gets the success callback with
            // its name, or an empty string when the name is null.
            if (SharePlatform.isCopyLink(channel)) {
                context.showToast(R.string.chat_share_channel_copy_link_suc)
            } else if (SharePlatform.isWechatFriend(channel)) {
                context.showToast(ShareR.string.share_sdk_weixin_share_suc)
            } else if (SharePlatform.isWechatMoments(channel)) {
                context.showToast(ShareR.string.share_sdk_weixin_share_suc)
            }
            onSuccess?.invoke(mapOf("channel" to (channel ?: "")))
        }

        override fun onError(channel: String?, exception: ShareException?) {
            // Errors from any channel become code -2, with the channel and the exception message
            // in the text.
            onFailure?.invoke(
                ErrorCodeException(
                    -2,
                    "channel:${channel},onError:${exception?.message}"
                )
            )
        }

        /**
         * Loading, interrupt and cancel events do nothing here, so neither bridge callback fires
         * for them.
         */
        override fun onloaded(channel: String?) {
        }

        override fun onInterrupt(channel: String?) {
        }

        override fun onLoadind(channel: String?) {
        }

        override fun onCancel(channel: String?) {
        }
    }
}

/*
 * Adds a "more" button to the chat title bar that opens a one-item popup menu, and deletes the
 * conversation identified by favoriteId when that item is chosen. Construction wires up the title
 * bar at once, so the binding must already be inflated. A click passes through the debounce
 * listener to showDeletePopup, then to deleteConversation. deleteConversation calls the repository
 * inside the activity's lifecycle scope and shows a loading dialog around the request. On success
 * it shows a toast, posts an event and finishes the activity.
 */
package com.ixvatia.chat.ui.chat.helper

import android.graphics.Color
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.api.BotChatApi
import app.cache2.EventBusRegistry
import app.popup.CommonListPopupConfig
import app.popup.CommonListPopupItem
import app.response.ServiceLocator
import app.ui.loading.LoadingDialogManager
import app.ui.resources.DimenUtils
import app.util2.show
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.data.chat.ChatActionDeleteReq
import com.ixvatia.chat.data.repository.ChatItemRepositoryImpl
import com.ixvatia.chat.databinding.FragmentChatV2Binding
import com.ixvatia.common.R
import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.common.extfun.showToast
import com.ixvatia.common.utils.vibrateIfEnabled
import com.ixvatia.common.view.popoup.CommonListPopupView
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.wanyu.event.createEmptyCardMessageEvent
import toast.Toasts
import kotlinx.coroutines.launch

// 处理菜单删除逻辑

class ConversationDeleteHelper(
    private val mActivity: FragmentActivity,
    private val viewBinding: FragmentChatV2Binding,
    private val favoriteId: String,
) {

    /**
     * Each helper builds its own repository around a BotChatApi obtained from ServiceLocator.
     */
    private val repository: ChatItemRepositoryImpl =
        ChatItemRepositoryImpl(botChatApi = ServiceLocator.create(BotChatApi::class.java))

    init {
        // Runs during construction, so creating the helper is enough to make the menu button
        // visible and clickable.
        setupTitleBar()
    }

    private fun deleteConversation() {
        // Runs in the activity's lifecycleScope, so the request is cancelled if the activity is
        // destroyed first.
        mActivity.lifecycleScope.launch {
            LoadingDialogManager.show(mActivity)
            val result = repository.chatActionDelete(
                chatActionDeleteReq = ChatActionDeleteReq(
                    chatId = listOf(favoriteId)
                )
            )
            // The loading dialog is dismissed before the result is checked, so every outcome hides
            // it: success, a server error code, or a failed call.
            hideLoading()
            when (result) {
                is ApiResult.Success -> if (result.body.isCodeSuc()) {
                    // A toast appears only if the resource text is not blank and is not the
                    // literal "null".
                    StringUtils.getString(R.string.chat_delete_conversation_success)
                        ?.takeIf { it.isNotBlank() && it.lowercase() != "null" }
                        ?.let { Toasts.showShort(it) }
                    // The event is posted before finish() so that listeners elsewhere hear of the
                    // deletion before this screen closes.
                    postEmptyCardEvent()
                    mActivity.finish() // 删除回话后 关闭
                } else {
                    // A server-side failure shows the server's message with its code, and falls
                    // back to the network error text when the message is empty.
                    showErrorToast(
                        message = result.body.msg().ifEmpty { StringUtils.getString(R.string.network_err_msg) },
                        errorCode = result.body.code
                    )
                }
                else -> showToast(StringUtils.getString(R.string.network_err_msg))
            }
        }
    }

    private fun postEmptyCardEvent(){
        EventBusRegistry.getInstance().postEvent(createEmptyCardMessageEvent())
    }
    fun hideLoading() {
        LoadingDialogManager.dismiss()
    }

    private fun showDeletePopup(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // This is the anchor's bottom edge in screen coordinates; for example, a top of 200 plus a
        // height of 48 gives 248, so the popup opens just below the button.
        val anchorY = location[1] + anchor.height

        val popupWidth = DimenUtils.dp2px(160)

        val margin = DimenUtils.dp2px(10)
        val menuList = listOf(
            CommonListPopupItem(
                name = StringUtils.getString(R.string.chat_delete_conversation),
                iconResId = com.ixvatia.chat.R.drawable.icon_recent_session_popup_delete,
                textColor = Color.RED,
                onClick = { popup ->
                    deleteConversation()
                    popup.dismiss()
                }
            )
        )

        CommonListPopupView.Companion.show(
            hostActivity = mActivity,
            config = CommonListPopupConfig(
                targetView = anchor,
                topOffset = anchorY,
                listItems = menuList,
                gravity = Gravity.END,
                minWidth = popupWidth,
                marginHorizontal = margin,
            )
        )
    }

    private fun setupTitleBar() {
        viewBinding.layoutTitleBar.titleRightLayout.show()
        viewBinding.layoutTitleBar.moreImage.show()
        // The listener receives this helper so it can call the private showDeletePopup, which a
        // nested class may access.
        viewBinding.layoutTitleBar.moreImage.setOnClickListener(DebouncedClickListener(viewBinding.layoutTitleBar.moreImage, this))
    }
    // 防抖
    class DebouncedClickListener(
        private val target: View,
        private val helper: ConversationDeleteHelper
    ) : View.OnClickListener {
        /**
         * The time of the last accepted click is stored on the view's tag, and only accepted
         * clicks update it.
         */
        override fun onClick(v: View) {
            val last = target.getTag(com.ixvatia.base.R.id.id_tag_click)?.toString()?.toLong()
            val now = SystemClock.elapsedRealtime()
            // The window is 600 ms: after a click at 1000, a click at 1400 is ignored (400 ≤ 600)
            // and a click at 1700 is accepted (700 > 600). A missing tag means a first click,
            // which always passes.
            if (last == null || now - last > 300 * 2) {
                target.setTag(com.ixvatia.base.R.id.id_tag_click, now)
                vibrateIfEnabled()
                helper.showDeletePopup(v)
            }
        }
    }
}

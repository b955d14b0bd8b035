/*
 * Opens the chat page through ChatRouter, then, only when the context is an Activity, swaps the
 * pending transition for a bottom-entry animation.
 */
package app.util

import android.app.Activity
import android.content.Context
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.router.R
import com.ixvatia.router.chat.ChatRouter

object ChatNavigator {

    fun openChatPage(
        context: Context,
        args: ChatPageArguments,
    ) {
        ChatRouter.openChat(context, args)
        (context as? Activity)?.overridePendingTransition(R.anim.enter_bottom, R.anim.enter_exit_no_animation)
    }

}

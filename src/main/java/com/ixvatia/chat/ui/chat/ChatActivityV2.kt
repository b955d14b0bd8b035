/*
 * Hosts the chat history screen by reading the "chat_argument" bundle from the launching intent
 * and placing a ChatFragmentV2 built from it into the fragment container. It throws instead when
 * that bundle is missing. Every touch-down anywhere in the window first resets the active text
 * selection, if there is one, and posts a "dismissAllPop" bus event before normal dispatch. On
 * destroy it calls unregisterAll with itself on the event bus registry.
 */
package com.ixvatia.chat.ui.chat

import android.view.MotionEvent
import selection.SelectorEvent as BusEvent
import app.cache2.EventBusRegistry
import com.didi.drouter.annotation.Router
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.chat.databinding.ActivityChatV2Binding
import app.text.SelectionController

@Router(path = "chat/chatHistory")
class ChatActivityV2 : CommBindActivity<ActivityChatV2Binding>() {

    override fun statusBarColor() = com.ixvatia.common.R.color.transparent

    override fun isImmersive(): Boolean = true

    override fun isLightStatusBar() = false

    override fun initView() {
        val chatPageArguments = intent.getBundleExtra("chat_argument") ?: throw RuntimeException("bot data is null")
        supportFragmentManager
            .beginTransaction()
            .replace(com.ixvatia.chat.R.id.fragmentContainer, ChatFragmentV2.create(chatPageArguments))
            .commit()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN triggers the reset and the dismissal, so later moves or the lift in the
        // same gesture do not repeat them.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val controller = SelectionController.active
            if (controller != null) {
                controller.resetSelection()
            }
            EventBusRegistry.getInstance().postEvent(BusEvent("dismissAllPop"))

        }
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusRegistry.getInstance().unregisterAll(this)
    }
}

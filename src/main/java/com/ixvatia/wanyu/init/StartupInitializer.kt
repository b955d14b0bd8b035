/*
 * Registers a single PushMessageHandler with MessageListeners; the started flag makes every start
 * call after the first do nothing.
 */
package com.ixvatia.wanyu.init

import android.app.Application
import com.ixvatia.wanyu.init.message.PushMessageHandler
import listener.MessageListeners

/**
 * 启动时注册应用级的监听：推送消息交给 [PushMessageHandler]（角标、会话已读、应用内通知）。
 */
object StartupInitializer {

    private var started = false

    fun start(app: Application) {
        if (started) return
        started = true
        MessageListeners.add(PushMessageHandler())
    }
}

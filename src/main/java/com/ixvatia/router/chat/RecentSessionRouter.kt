/*
 * Opens the recent-sessions chat route through DRouter with an empty callback, so the route
 * outcome is ignored.
 */
package com.ixvatia.router.chat

import android.content.Context
import com.didi.drouter.api.DRouter as ServiceLocator

/**
 * 最近会话路由代理
 */
object RecentSessionRouter {

    /**
     * 打开最近会话
     * 
     * @param context 上下文
     */
    fun openRecentSessions(context: Context) {
        ServiceLocator.build("chat/recent").start(context) {
        }
    }
}

/*
 * Looks up the ChatBotProvider service through DRouter on every call and forwards the call to it.
 * When no service is found, filterBots returns its input list and getMainBot falls back to
 * BotItem.mainBot(). decorateRecentSessions returns null, and initialize and reset do nothing.
 */
package com.ixvatia.router.chat

import android.content.Context
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.RecentSessionData
import com.didi.drouter.api.DRouter as ServiceLocator

/**
 * 聊天功能服务代理
 */
object ChatServiceProxy {

    /**
     * 获取聊天功能服务实例
     */
    private fun getService(): ChatBotProvider? {
        return ServiceLocator.build(ChatBotProvider::class.java).getService()
    }

    /**
     * 过滤助手列表
     */
    fun filterBots(bots: List<BotItem>): List<BotItem> {
        return getService()?.filterBots(bots) ?: bots
    }

    /**
     * 装饰最近会话列表
     */
    fun decorateRecentSessions(sessions: List<RecentSessionData>?): List<RecentSessionData>? {
        return getService()?.filterRecentSessions(sessions)
    }

    /**
     * 获取默认的会话主助手
     */
    fun getMainBot(): BotItem {
        return getService()?.getDefaultBot() ?: BotItem.mainBot()
    }

    /**
     * 初始化聊天功能
     */
    fun initialize(context: Context) {
        getService()?.init(context)
    }

    /**
     * 重置聊天功能
     */
    fun reset() {
        getService()?.reset()
    }
}

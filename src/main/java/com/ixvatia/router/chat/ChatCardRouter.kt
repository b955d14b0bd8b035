package com.ixvatia.router.chat

import android.content.Context
import com.didi.drouter.api.DRouter as ServiceLocator

/**
 * 聊天卡片路由服务代理
 * 类似ChatServiceProxy但专门用于卡片路由
 */
object ChatCardRouter {

    /**
     * 获取聊天卡片路由服务
     */
    private fun getService(): ChatCardRouterService? {
        return ServiceLocator.build(ChatCardRouterService::class.java).getService()
    }

    /**
     * 打开聊天卡片
     * @param context 上下文
     * @param cardType 卡片类型
     * @param cardId 卡片ID
     */
    fun openCard(context: Context, cardType: Int, cardId: String) {
        // When getService yields null, no card opens and no error is reported.
        getService()?.navigate(context, cardType, cardId)
    }

}

package com.ixvatia.chat.data.repository

import app.api.AuthCheckApi
import app.response.ServiceLocator

/**
 * 获取 Muset 用户服务（懒加载）
 *
 * 通过 ServiceLocator 获取 AuthCheckApi。
 */
internal object MusetUserServiceProvider : Function0<AuthCheckApi> {
    /**
     * Asks ServiceLocator on every call; nothing is cached here.
     */
    override fun invoke(): AuthCheckApi {
        return ServiceLocator.get(AuthCheckApi::class.java)
    }
}

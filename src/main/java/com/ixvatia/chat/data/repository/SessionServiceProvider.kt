package com.ixvatia.chat.data.repository

import app.api.SessionApi2
import app.response.ServiceLocator
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProConstants

/**
 * 获取 Remote Session 服务（懒加载）
 *
 * 使用 XiaobaiProConstants.graphQLBaseUrl 作为 baseUrl，
 * 通过 ServiceLocator.create() 创建服务。
 */
internal object SessionServiceProvider : Function0<SessionApi2> {
    override fun invoke(): SessionApi2 {
        // graphQLBaseUrl is re-read on every invoke, so the environment in effect at call time
        // picks the host.
        return ServiceLocator.create(
            SessionApi2::class.java,
            XiaobaiProConstants.graphQLBaseUrl
        )
    }
}

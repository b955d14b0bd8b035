package com.ixvatia.wanyu.web

import com.didi.drouter.annotation.Router

/**
 * Launch path: wxb://router/web_container
 * JS Bridge is enabled by default.
 */
@Router(uri = "wxb://router/web_container")
open class WebContainerActivity : WebActivity() {

    private var containerJsBridgeEnabled: Boolean = true

    override fun isJsBridgeEnabled(): Boolean = containerJsBridgeEnabled

    override fun setJsBridgeEnabled(enabled: Boolean) {
        containerJsBridgeEnabled = enabled
    }
}

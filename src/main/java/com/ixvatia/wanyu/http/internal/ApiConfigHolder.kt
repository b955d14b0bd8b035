package com.ixvatia.wanyu.http.internal

/**
 * The stream endpoints of a chat answer, under the current backend base URL.
 */
object ApiConfigHolder {

    private const val CHAT_SSE_PATH = "core/conversation/chat/v3"

    private const val MUSET_SSE_PATH = "core/conversation/chat/muset/v3"

    fun chatSseUrl(): String = ApiConfig.getBaseUrl() + CHAT_SSE_PATH

    fun musetSseUrl(): String = ApiConfig.getBaseUrl() + MUSET_SSE_PATH
}

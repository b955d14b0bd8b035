/*
 * Watches every routed request and, for main-tab links whose first tabId value is chat, reads the
 * model and flag parameters and hands them to the top activity if it implements
 * ChatOptionsCallback. Navigation is always allowed to continue, and the chat settings are applied
 * later on the main thread after a short delay.
 */
package com.ixvatia.common.router

import com.didi.drouter.router.IRouterInterceptor as d
import com.didi.drouter.router.Request as k_2
import com.ixvatia.router.chat.ChatOptionsCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.didi.drouter.annotation.Interceptor as RouterInterceptor
import timber.log.Timber

@RouterInterceptor(global = true,priority = 1 )
class MainTabInterceptor : d {

    override fun handle(request: k_2) {
        val url = request.uri.toString()

        // A prefix match, so any query string after mainTab still qualifies.
        if (url.startsWith("wxb://router/main/mainTab")) {
            Timber.Forest.d("GlobalLogInterceptor - MainTab navigation intercepted: ${request.uri}")
            
            try {
                val tabId = request.uri.getQueryParameters("tabId")
                if ("chat" == tabId.firstOrNull()) {
                    Timber.Forest.d("chatActions - ${request.uri}")
                    val modelId =request.uri.getQueryParameters("modelId").firstOrNull()
                    // Only the exact value 1 means true, so 0, other text or a missing parameter
                    // give false; for example closeModelPop=1&showKeyboard=yes yields true and
                    // false.
                    val closeModelPop =request.uri.getQueryParameters("closeModelPop").firstOrNull() ?.let { it == "1" } ?: false
                    val showKeyboard = request.uri.getQueryParameters("showKeyboard").firstOrNull()  ?. let { it == "1" } ?: false

                    MainScope().launch {
                        delay(50) // 延时 50ms 后再获取栈顶 Activity
                        val topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                        if (topActivity is ChatOptionsCallback) {
                            topActivity.applyChatSettings(modelId, closeModelPop, showKeyboard)
                        } else {
                            Timber.Forest.d("chatActions - Top activity is not IMainChat: $topActivity")
                        }
                    }

                }
            } catch (e: Exception) {
                // Parse failures are only printed, and the request still continues below.
                e.printStackTrace()
            }
            
            request.interceptor.onContinue()
        } else {
            request.interceptor.onContinue()
        }
    }
}

/*
 * Shows a toast for a topic subscribe result: on success the localized success text, on failure
 * the returned message; blank text or the literal null shows nothing.
 */
package com.ixvatia.feed.ui.home

import com.blankj.utilcode.util.StringUtils
import java.util.Locale
import toast.Toasts as ToastHelper

val TopicSubscribeCallback: (Boolean, String?) -> Unit = { res, msg ->
    if (res) {
        val successMsg = StringUtils.getString(com.ixvatia.wy.topics.R.string.topic_subscribe_success)
        if (!successMsg.isNullOrBlank() && successMsg.lowercase(Locale.ROOT) != "null") {
            ToastHelper.showShort(successMsg)
        }
    } else if (!msg.isNullOrBlank() && msg.lowercase(Locale.ROOT) != "null") {
        ToastHelper.showShort(msg)
    }
}

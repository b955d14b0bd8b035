/*
 * Supplies the default share title, read from a string resource on every invocation.
 */
package com.ixvatia.chat.ui.chat.v1

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R

/**
 * 默认分享标题提供者
 */
object DefaultShareTitleProvider : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.chat_share_default_title)
    }
}

/*
 * Supplies the default share body text, read from a string resource on every invocation.
 */
package com.ixvatia.chat.ui.chat.v1

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R

/**
 * 默认分享内容提供者
 */
object DefaultShareContentProvider : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.chat_share_default_content)
    }
}

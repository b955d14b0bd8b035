package com.ixvatia.chat.ui.chat.v1

import com.blankj.utilcode.util.b2_2
import com.ixvatia.common.R

/**
 * 默认分享内容提供者
 */
object DefaultShareContentProvider : () -> String {
    /**
     * The string is looked up on every invoke and never stored.
     */
    override fun invoke(): String {
        return b2_2.d(R.string.chat_share_default_content)
    }
}

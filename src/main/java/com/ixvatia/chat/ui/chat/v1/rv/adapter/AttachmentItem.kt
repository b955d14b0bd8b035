package com.ixvatia.chat.ui.chat.v1.rv.adapter

import com.ixvatia.sse.data.MediaInfo

/**
 * 附件条目（用户消息附件区用）
 * 密封类：支持图片、文件、Portfolio 文档三种类型
 */
sealed class AttachmentItem {
    /** 图片附件 */
    data class Image(
        val media: MediaInfo
    ) : AttachmentItem()

    /** 文件附件 */
    data class File(
        val media: MediaInfo
    ) : AttachmentItem()

    /** Portfolio 裁剪文档 */
    data class PortfolioDoc(
        val docId: String,
        val title: String
    ) : AttachmentItem()
}

/*
 * Turns a chat item's media list and its request editor's mention docs into one flat attachment
 * list: media entries first in their given order, then the docs. The chat-item entry only gathers
 * both sources and passes them to the explicit-parameter builder, which the renderer also calls
 * directly.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import app.config3.RemoteConfig
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.sse.data.MediaInfo
import com.ixvatia.sse.data.MusetMentionDoc

/**
 * 附件构建工具
 * 从 ChatItem 提取图片/文件/Portfolio 数据并生成 AttachmentItem 列表
 */
object AttachmentBuilder {

    /**
     * 从 ChatItem 构建附件列表（全量入口）
     * 包含：图片 / 文件 / Portfolio 文档
     */
    fun buildAttachments(chatItem: ChatItem): List<AttachmentItem> {
        return buildAttachmentItems(chatItem.mediaInfos, extractPortfolioDocs(chatItem))
    }

    /**
     * 构建附件列表（显式参数入口）
     */
    fun buildAttachmentItems(
        mediaInfos: List<MediaInfo>?,
        portfolioDocs: List<MusetMentionDoc> = emptyList()
    ): List<AttachmentItem> {
        val items = mutableListOf<AttachmentItem>()
        // 先添加图片和文件
        mediaInfos?.forEach { media ->
            if (RemoteConfig.instance.fileImgTypes.contains(media.type)) {
                // A media entry becomes an image only when the remote config's image-type list
                // contains its type; every other entry becomes a file.
                items.add(AttachmentItem.Image(media))
            } else {
                items.add(AttachmentItem.File(media))
            }
        }
        // 再添加 Portfolio 文档
        portfolioDocs.forEach { doc ->
            items.add(AttachmentItem.PortfolioDoc(doc.docId ?: "", doc.title ?: ""))
        }
        return items
    }

    /**
     * 从 ChatItem 提取 Portfolio 裁剪文档
     */
    fun extractPortfolioDocs(chatItem: ChatItem): List<MusetMentionDoc> {
        // If any link in this chain is null, the result is an empty list, not null.
        return chatItem.sseReq?.editor?.mentions?.docs ?: emptyList()
    }
}

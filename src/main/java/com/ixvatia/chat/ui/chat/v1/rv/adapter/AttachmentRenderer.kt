/*
 * Shows a message's attachments in a RecyclerView laid out as a wrapping, right-aligned flex row.
 * Binding builds the item list, hides the view when the list is empty, reuses or installs the
 * attachment adapter, and sets the click listener again. Tapping an image opens a preview of every
 * image URL from the same media list, through the caller's callback if one is given or the
 * built-in viewer otherwise.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import androidx.recyclerview.widget.RecyclerView
import app.config3.RemoteConfig
import app.util2.setGone
import app.util2.show
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.sse.data.MediaInfo
import com.ixvatia.sse.data.MusetMentionDoc
import viewer.ImageViewerLauncher

/**
 * 附件渲染工具
 * 封装 FlexboxLayoutManager 配置和 RecyclerView 的渲染逻辑
 */
object AttachmentRenderer {

    /**
     * 绑定全量 ChatItem 到 RV（内部提取附件数据）
     */
    fun bindChatItem(rv: RecyclerView, chatItem: ChatItem, previewImages: ((List<String>, Int) -> Unit)? = null) {
        bindAttachments(rv, chatItem.mediaInfos, AttachmentBuilder.extractPortfolioDocs(chatItem), previewImages)
    }

    /**
     * 绑定附件到 RV
     */
    fun bindAttachments(
        rv: RecyclerView,
        mediaInfos: List<MediaInfo>?,
        portfolioDocs: List<MusetMentionDoc> = emptyList(),
        previewImages: ((List<String>, Int) -> Unit)? = null
    ) {
        val items = AttachmentBuilder.buildAttachmentItems(mediaInfos, portfolioDocs)
        if (items.isEmpty()) {
            rv.setGone()
            return
        }
        rv.show()
        ensureFlexboxLayout(rv)
        // An existing attachment adapter is reused. Any other adapter type is replaced by a new
        // one.
        val adapter = (rv.adapter as? QuestionAttachmentAdapter) ?: QuestionAttachmentAdapter().also { rv.adapter = it }
        adapter.submitList(items)
        // The listener is set on every bind, so a click uses this call's media list and callback
        // rather than an earlier bind's.
        adapter.setOnItemClickListener { adapter, _, position ->
            onAttachmentClick(mediaInfos, previewImages, rv, adapter, position)
        }
    }

    /**
     * 点击事件处理
     * 点击图片项 → 预览，点击文件/Portfolio → 暂不处理
     */
    private fun onAttachmentClick(
        mediaInfos: List<MediaInfo>?,
        previewImages: ((List<String>, Int) -> Unit)?,
        rv: RecyclerView,
        itemAdapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        val item = itemAdapter.items.getOrNull(position) as? AttachmentItem ?: return
        if (item !is AttachmentItem.Image) return
        // 图片项 → 预览
        val imgList = mediaInfos?.filter { img ->
            RemoteConfig.instance.fileImgTypes.contains(img.type)
        }?.mapNotNull { it.downloadUrl } ?: emptyList()
        if (imgList.isEmpty()) return
        // With image URLs [a, b, c] and a tap on b, the index is 1. If the tapped item's URL is
        // not in the list, for example because its download URL is null, the preview starts at 0.
        val clickIndex = imgList.indexOfFirst { it == item.media.downloadUrl }.takeIf { it >= 0 } ?: 0
        if (previewImages != null) {
            previewImages(imgList, clickIndex)
        } else {
            ImageViewerLauncher.openViewer(rv.context, null, clickIndex, imgList) { url, imageLoader ->
                url?.let { ImageViewerLauncher.loadImage(rv.context, it, imageLoader) }
            }
        }
    }

    fun ensureFlexboxLayout(rv: RecyclerView) {
        // An existing layout manager of any kind is kept, so these flex settings apply only when
        // none is set yet.
        if (rv.layoutManager != null) return
        val fm = FlexboxLayoutManager(rv.context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_END
        }
        rv.layoutManager = fm
    }
}

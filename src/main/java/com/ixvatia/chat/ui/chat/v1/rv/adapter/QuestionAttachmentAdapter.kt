/*
 * Binds each attachment row by the item's kind. A picture is loaded with Glide into the image
 * view, and a file or portfolio document puts its name in the text view. The view that kind
 * doesn't use is hidden, so a recycled row never shows both.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.R

/**
 * The attachments under a question: a picture shows its thumbnail, a file or a portfolio document
 * its name.
 */
class QuestionAttachmentAdapter : BaseQuickAdapter<AttachmentItem, QuestionAttachmentAdapter.VH>() {

    class VH(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.chat_item_question_attachment, parent, false)
    ) {
        /**
         * Both views are looked up once per holder, so binding doesn't search the layout again.
         */
        val image: ImageView = itemView.findViewById(R.id.ivAttachment)
        val name: TextView = itemView.findViewById(R.id.tvAttachmentName)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH = VH(parent)

    override fun onBindViewHolder(holder: VH, position: Int, item: AttachmentItem?) {
        // Visibility is set before the when and for every item. A row reused from another kind
        // therefore never keeps that kind's view, and a null item leaves the name shown and the
        // image hidden.
        val isImage = item is AttachmentItem.Image
        holder.image.visibility = if (isImage) android.view.View.VISIBLE else android.view.View.GONE
        holder.name.visibility = if (isImage) android.view.View.GONE else android.view.View.VISIBLE
        // A picture loads its thumbnail first, then its download URL, then its local uri, taking
        // the first one that isn't null.
        when (item) {
            is AttachmentItem.Image -> Glide.with(holder.image).load(item.media.thumb ?: item.media.downloadUrl ?: item.media.uri).into(holder.image)
            is AttachmentItem.File -> holder.name.text = item.media.name
            is AttachmentItem.PortfolioDoc -> holder.name.text = item.title
            null -> {}
        }
    }
}

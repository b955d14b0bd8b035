/*
 * Shows the chat input's attached files in one list and picks each row's kind from the item's
 * media type. Items typed as file go to ChatFileUploadAdapter, and every other item goes to the
 * picture row defined here. Both row kinds share the retry and delete callbacks, and only picture
 * rows use the preview callback. A picture row works out its progress, retry and status views from
 * the upload state on every bind, but loads its thumbnail only when the row's URI changes.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.chat.data.chat.FileUploadStateError
import com.ixvatia.sse.data.SseMediaType

/**
 * The attached files under the chat input: pictures as thumbnails, other files as rows
 * ([ChatFileUploadAdapter]). A failed item retries when tapped, the delete button removes it, a
 * tap on a picture previews it.
 */
class ChatFileUploadMultiItemAdapter(
    onRetryClick: (FileUploadItem) -> Unit,
    onDeleteClick: (FileUploadItem) -> Unit,
    private val onPreviewClick: (FileUploadItem, Int) -> Unit,
) : BaseMultiItemAdapter<FileUploadItem>() {

    init {
        // Any media type other than SseMediaType.file, not only images, falls back to TYPE_IMAGE
        // and lands in the picture row.
        addItemType(TYPE_IMAGE, ImageItem(onRetryClick, onDeleteClick))
            .addItemType(TYPE_FILE, ChatFileUploadAdapter(onRetryClick, onDeleteClick))
            .onItemViewType { position, list ->
                if (list[position].fileInfo.type == SseMediaType.file) TYPE_FILE else TYPE_IMAGE
            }
    }

    fun createHelper(): QuickAdapterHelper = QuickAdapterHelper.Builder(this).build()

    private inner class ImageItem(
        private val onRetryClick: (FileUploadItem) -> Unit,
        private val onDeleteClick: (FileUploadItem) -> Unit,
    ) : BaseMultiItemAdapter.OnMultiItem<FileUploadItem, ImageVH>() {

        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ImageVH = ImageVH(
            LayoutInflater.from(context).inflate(R.layout.fragment_chat_v2_input_capability_upload_image, parent, false)
        )

        override fun onBind(holder: ImageVH, position: Int, item: FileUploadItem?) {
            item ?: return
            val state = item.fileState
            // Loaded once per picture, so progress updates don't reload it.
            if (holder.image.tag != item.fileInfo.fileUri) {
                // The tag holds the URI last loaded into this recycled view. A holder reused for
                // another picture has a different tag, so it reloads.
                holder.image.tag = item.fileInfo.fileUri
                Glide.with(holder.image).load(item.fileInfo.fileUri).into(holder.image)
            }
            holder.delete.setOnClickListener { onDeleteClick(item) }
            // Upload failures and the pre-upload error both count as errors: the retry icon shows,
            // the spinner hides and a tap retries instead of previewing.
            val error = state is FileUploadStateError || state is FileUploadState.PreError
            holder.retry.isVisible = error
            // The spinner and status text show while the file is uploading or parsing and hide at
            // ParseSuc. ParseLoading shows the parse text, and any other in-progress state shows
            // the uploading text.
            holder.progress.isVisible = !error && state !is FileUploadState.ParseSuc
            holder.state.isVisible = holder.progress.isVisible
            holder.state.setText(
                if (state is FileUploadState.ParseLoading) R.string.chat_image_upload_state_parse
                else R.string.chat_file_upload_state_uploading
            )
            holder.itemView.setOnClickListener {
                // bindingAdapterPosition is read at click time, so the preview gets the row's
                // current position even after earlier items were deleted.
                if (error) onRetryClick(item) else onPreviewClick(item, holder.bindingAdapterPosition)
            }
        }
    }

    class ImageVH(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivFileImage)
        val delete: ImageView = view.findViewById(R.id.ivFileUploadDelete)
        val progress: ProgressBar = view.findViewById(R.id.uploadPb)
        val retry: ImageView = view.findViewById(R.id.ivRetry)
        val state: TextView = view.findViewById(R.id.tvFileUploadState)
    }

    private companion object {
        /**
         * These ids only need to differ from each other within this adapter.
         */
        const val TYPE_IMAGE = 1
        const val TYPE_FILE = 2
    }
}

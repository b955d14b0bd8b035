/*
 * Binds one uploaded-file row for a multi-item RecyclerView adapter, driven by the item's
 * FileUploadState. Each bind wires a debounced delete button, reloads the file icon only when its
 * resource changes, and chooses between the normal and error state texts. Error states put a
 * debounced retry handler on the row root, and every other state replaces it with a no-op
 * listener. Holders are recycled, so each bind resets every view and listener the state affects.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.chat.data.chat.FileUploadStateError
import com.ixvatia.chat.databinding.FragmentChatV2InputCapabilityUploadFileBinding
import com.ixvatia.chat.utils.FileSizeUtils
import toast.Toasts
import app.ui.resources.DimenUtils

class ChatFileUploadAdapter(
    private val onRetryClick: (FileUploadItem) -> Unit,
    private val onDeleteClick: (FileUploadItem) -> Unit,
) : BaseMultiItemAdapter.OnMultiItem<FileUploadItem, ChatFileUploadAdapter.VH>() {

    /**
     * Suppresses the lint warning for the concatenated type-and-size text set in the ParseSuc
     * branch.
     */
    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: VH,
        position: Int,
        item: FileUploadItem?
    ) {
        // A null item binds nothing, so the holder keeps whatever it showed before.
        item ?: return
        val deleteView = holder.binding.layoutFile.uploadDeleteButton
        deleteView.setOnClickListener {
            // Ignore repeated clicks within 600 ms
            val tag = deleteView.getTag(com.ixvatia.base.R.id.id_tag_click)
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                deleteView.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                onDeleteClick(item)
            }
        }
        val ui = holder.binding.layoutFile
        val data = item.fileState
        // The resource is cached in the view tag, so rebinds for the same file (such as progress
        // updates) skip a Glide reload and the icon does not flicker.
        if (ui.fileIconImage.tag != data.fileInfo.fileRes) {
            ui.fileIconImage.tag = data.fileInfo.fileRes
            Glide.with(ui.fileIconImage).load(data.fileInfo.fileRes)
                .error(R.drawable.chat_icon_file_type_other)
                .centerInside().into(ui.fileIconImage)
        }
        ui.fileNameText.maxWidth = DimenUtils.dpToPx(120)
        ui.fileNameText.text = data.fileInfo.fileName
        // Progress text is visible only while uploading; every other state hides it.
        val uploading = data is FileUploadState.Uploading
        ui.uploadProgressText.isVisible = uploading
        // Error states are grouped under FileUploadStateError, which decides whether the normal or
        // the error text view is shown.
        val error = data is FileUploadStateError
        ui.uploadStateText.isVisible = !error
        ui.uploadErrorStateText.isVisible = error
        if (!error) {
            // ParseLoading gets its own color resource; all other non-error states share the muted
            // one.
            val stateTextColorRes = when (data) {
                is FileUploadState.ParseLoading -> {
                    com.ixvatia.common.R.color.color_FF0000
                }

                else -> {
                    com.ixvatia.common.R.color.color_black_30
                }
            }
            ui.uploadStateText.setTextColor(
                ColorUtils.getColor(stateTextColorRes)
            )
            // Overwrites any retry listener left on a recycled holder from an earlier error bind,
            // so tapping a healthy row does not trigger a retry.
            ui.root.setOnClickListener(ignoreClick)
        }
        // PreLoading and PreSuc both show the uploading label; each error branch sets its own
        // message and retry handler.
        when (data) {
            is FileUploadState.PreLoading,
            is FileUploadState.PreSuc -> {
                ui.uploadStateText.setText(R.string.chat_file_upload_state_uploading)
            }

            is FileUploadState.PreError -> {
                // toString turns a null message into "null", which is why that literal is filtered
                // out along with blank text before the toast.
                val err = data.errMsg.toString()
                if (err.isNotBlank() && err.lowercase() != "null") {
                    Toasts.showShort(err)
                }
                ui.uploadErrorStateText.setText(R.string.chat_file_upload_state_upload_err)
                // Uses the same 600 ms tag debounce as the delete button, but stores the time on
                // the root view, so delete and retry timings are tracked separately.
                ui.root.setOnClickListener {
                    val tag = ui.root.getTag(com.ixvatia.base.R.id.id_tag_click)
                    if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                        ui.root.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                        onRetryClick(item)
                    }
                }
            }

            is FileUploadState.Uploading -> {
                ui.uploadStateText.setText(R.string.chat_file_upload_state_uploading)
                // The progress string is shown exactly as the state supplies it.
                ui.uploadProgressText.text = data.uploadProgressStr
            }

            is FileUploadState.UploadError -> {
                ui.uploadErrorStateText.setText(R.string.chat_file_upload_state_upload_err)
                ui.root.setOnClickListener {
                    val tag = ui.root.getTag(com.ixvatia.base.R.id.id_tag_click)
                    if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                        ui.root.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                        onRetryClick(item)
                    }
                }
            }

            is FileUploadState.ParseLoading -> {
                ui.uploadStateText.setText(R.string.chat_file_upload_state_parse)
            }

            is FileUploadState.ParseError -> {
                ui.uploadErrorStateText.setText(R.string.chat_file_upload_state_parse_err)
                ui.root.setOnClickListener {
                    val tag = ui.root.getTag(com.ixvatia.base.R.id.id_tag_click)
                    if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                        ui.root.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                        onRetryClick(item)
                    }
                }
            }

            is FileUploadState.ParseSuc -> {
                // The type and formatted size are joined with two spaces, for example "pdf"
                // followed by the size text.
                ui.uploadStateText.text =
                    data.fileInfo.fileType + "  " + FileSizeUtils.formatSize(data.fileInfo.fileSize)
            }
        }
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        // The binding is inflated with attachToParent false, because RecyclerView attaches holder
        // views itself.
        return VH(parent)
    }

    class VH(
        parent: ViewGroup,
        val binding: FragmentChatV2InputCapabilityUploadFileBinding =
            FragmentChatV2InputCapabilityUploadFileBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
    ) : RecyclerView.ViewHolder(binding.root)

}

// Consumes clicks on the item while it is not in an error state
private val ignoreClick: View.OnClickListener = View.OnClickListener {
}

package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import block.aspect.AspectRatioBlock
import com.ixvatia.chat.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter

/**
 * A video block of an answer (its id and aspect ratio) in its own row: a frame of the block's
 * aspect ratio, saying whether the video is still being made.
 */
class AItemVideoEntry : MarkwonAdapter.Entry<AspectRatioBlock, AItemSimpleEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): AItemSimpleEntry.Holder =
        AItemSimpleEntry.Holder(R.id.text, inflater.inflate(R.layout.md_adapter_card_entry, parent, false))

    override fun bindHolder(markwon: Markwon, holder: AItemSimpleEntry.Holder, node: AspectRatioBlock, span: Spanned) {
        val width = holder.itemView.resources.displayMetrics.widthPixels
        holder.textView.minHeight = (width / node.aspectRatio.coerceAtLeast(0.1f)).toInt()
        val ready = node.video?.status?.let { it != 0 } == true
        holder.textView.setText(if (ready) R.string.chat_answer_video_ready else R.string.chat_answer_video_making)
    }

    companion object {
        @JvmStatic
        fun create() = AItemVideoEntry()
    }
}

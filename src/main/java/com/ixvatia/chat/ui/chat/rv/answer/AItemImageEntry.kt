/*
 * Renders an answer's image block as a horizontal row of images. createHolder inflates the row
 * layout. bindHolder rebuilds the row on every bind: it clears the old children, then adds one
 * ImageView per URL with equal weight and starts a Glide load into each.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import blocks.YsImgBlock
import com.bumptech.glide.Glide
import com.ixvatia.chat.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter

/**
 * An image block of an answer (a ``` ys_imgs fence) in its own row: its images side by side.
 */
class AItemImageEntry : MarkwonAdapter.Entry<YsImgBlock, AItemImageEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.md_adapter_image_entry, parent, false) as LinearLayout)

    override fun bindHolder(markwon: Markwon, holder: Holder, node: YsImgBlock, span: Spanned) {
        val row = holder.row
        // Holders are recycled, so images from a previously bound block are removed before new
        // ones are added.
        row.removeAllViews()
        // A null data object or null URL list leaves the row empty.
        for (url in node.data?.getImageUrls().orEmpty()) {
            val image = ImageView(row.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Width 0 with weight 1 splits the row equally, so three URLs each get a third less
            // margins. Height copies the row's own layout height, and marginEnd 8 is in raw
            // pixels.
            row.addView(image, LinearLayout.LayoutParams(0, row.layoutParams.height, 1f).apply { marginEnd = 8 })
            Glide.with(image).load(url).into(image)
        }
    }

    class Holder(val row: LinearLayout) : MarkwonAdapter.Holder(row)

    companion object {
        @JvmStatic
        fun create() = AItemImageEntry()
    }
}

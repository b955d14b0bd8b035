/*
 * Lists a text card's cover images, one ImageView each, loaded from the image's url with rounded
 * corners. The views are built in code, so the cell size comes from the surrounding layout
 * manager's column width.
 */
package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.common.extfun.load
import com.ixvatia.model.feed.CoverImage
import ext.dpToPx

/**
 * The cover images of a text card, one square cell each, in the card's picture grid.
 */
class FeedTextForImageAdapter : BaseQuickAdapter<CoverImage, FeedTextForImageAdapter.VH>() {

    class VH(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
            // The width fills the cell and the height follows the image, since adjustViewBounds is
            // set. The 2dp margin on each side leaves 4dp between neighbouring cells.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(2.dpToPx(), 2.dpToPx(), 2.dpToPx(), 2.dpToPx()) }
        }
        return VH(imageView)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: CoverImage?) {
        // A null item passes a null url to load; corners use radius 8.
        holder.imageView.load(item?.url, radius = 8)
    }
}

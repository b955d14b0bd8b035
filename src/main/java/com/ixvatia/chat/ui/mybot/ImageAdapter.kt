/*
 * Banner adapter that shows each `BotBannerData` as one full-size, center-cropped image.
 * `onCreateHolder` builds a bare `ImageView` as the whole item view. `onBindView` loads the item's
 * `imageUrl` into it with rounded corners. Until that image arrives, a flat light-gray rounded
 * shape stands in as the placeholder.
 */
package com.ixvatia.chat.ui.mybot

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.youth.banner.adapter.BannerAdapter
import com.ixvatia.common.R
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.GradientDrawableFactory
import com.ixvatia.model.app.BotBannerData
import app.ui.resources.DimenUtils

class ImageAdapter(data: List<BotBannerData>) :
    BannerAdapter<BotBannerData, ImageAdapter.BannerViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent!!.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return BannerViewHolder(imageView)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: BotBannerData?,
        position: Int,
        size: Int
    ) {

        // A null item loads nothing, so a reused holder keeps whatever image it showed before.
        if (data == null) return

        // The placeholder corner is 16 dp converted to pixels with `DimenUtils`, so the gray shape
        // matches the image's 16 corner radius.
        holder.imageView.load(
            model = data.imageUrl,
            radius = 16,
            placeholder = GradientDrawableFactory.createShapeDrawable(
                ColorUtils.getColor(R.color.color_EAEAEA),
                DimenUtils.dp(16).toFloat()
            ),
        )

    }

    /**
     * The `ImageView` is itself the holder's root view, with no wrapping layout.
     */
    class BannerViewHolder(var imageView: ImageView) :
        RecyclerView.ViewHolder(imageView)
}

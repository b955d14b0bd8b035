package com.ixvatia.feed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ixvatia.common.utils.ImageLoader
import ext.dpToPx

/**
 * The icons of a card's information sources in a row, each a small circle overlapping the one
 * before. Hidden when there are none.
 */
class InfoSourceIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun bindData(icons: List<String>?) {
        removeAllViews()
        val list = icons.orEmpty()
        visibility = if (list.isEmpty()) GONE else VISIBLE
        val size = 16.dpToPx()
        list.forEachIndexed { index, url ->
            val icon = ImageView(context)
            val params = LayoutParams(size, size)
            if (index > 0) params.marginStart = -(4.dpToPx())
            addView(icon, params)
            ImageLoader.load(icon, url, transformation = CircleCrop(), scene = ImageLoader.AvatarScene.Feed)
        }
    }
}

/*
 * setLabelText sets the title, removes any old icon and then loads the new icon with Glide into a
 * target. When the icon is ready, the target scales it to the text size and puts it in front of
 * the text. A failed or cleared load leaves the title without an icon.
 */
package com.ixvatia.feed.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A card's title with the card's label icon (loaded from its URL) in front of it; with no icon URL
 * the title stands alone.
 */
class LabelTitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setLabelText(iconUrl: String, title: String) {
        text = title
        // Drops the previous icon at once, so an old label does not show while the new one loads
        // or when there is none.
        setCompoundDrawablesRelative(null, null, null, null)
        if (iconUrl.isEmpty()) {
            // Clearing the view's request keeps a slower, earlier load from putting a stale icon
            // on this title.
            Glide.with(this).clear(this)
            return
        }
        Glide.with(this).load(iconUrl).into(object : CustomViewTarget<LabelTitleTextView, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val height = textSize.toInt()
                // Keeps the icon's aspect ratio at text height. Example: a 40×20 icon with 14 px
                // text becomes 28×14. An icon with no intrinsic height is drawn square.
                val width = if (resource.intrinsicHeight > 0) resource.intrinsicWidth * height / resource.intrinsicHeight else height
                // Bounds are required because setCompoundDrawablesRelative draws with the
                // drawable's own bounds.
                resource.setBounds(0, 0, width, height)
                view.setCompoundDrawablesRelative(resource, null, null, null)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.setCompoundDrawablesRelative(null, null, null, null)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                view.setCompoundDrawablesRelative(null, null, null, null)
            }
        })
    }
}

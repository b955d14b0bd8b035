package com.ixvatia.chat.ui.chat.rv.answer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixvatia.chat.R

/**
 * The logos of the pages a web search read, in a row: one round image per logo, a placeholder for
 * a page without one.
 */
class ReferLogoGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun setLogoUrls(urls: List<String?>) {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.chat_answer_refer_logo_size)
        for (url in urls) {
            val logo = ImageView(context)
            addView(logo, LayoutParams(size, size).apply { marginEnd = size / 5 })
            Glide.with(logo).load(url).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.chat_answer_refer_logo).into(logo)
        }
    }
}

/*
 * Shows an optional text label beside a 16 dp icon, with no animation. The icon image is loaded
 * with Glide each time visibility is set to VISIBLE and cleared otherwise. The text stays hidden
 * while it is blank.
 */
package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ixvatia.common.R
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2 as ResUtils
import app.util2.setGone
import app.util2.show

class AnswerLoadingViewV2 : LinearLayout {
    private val textView = TextView(context)
    private val iconView = ImageView(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        val iconSize = DimenUtils.dp(16f)

        val textLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textLayoutParams.weight = 1f
        addView(textView, textLayoutParams)

        val iconLayoutParams = LayoutParams(iconSize, iconSize)
        addView(iconView, iconLayoutParams)

        // The text size in pixels equals the icon size, so text and icon share a 16 dp height.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize.toFloat())
        textView.setTextColor(ResUtils.getColor(context, R.color.color_black_normal))
        // This second call replaces the color set just above, so the hint color is the one shown.
        textView.setTextColor(ContextCompat.getColor(context, com.ixvatia.chat.R.color.chat_answer_hint_color))

        setLoadingText(null)
    }

    fun setLoadingText(text: String?) {
        if (text.isNullOrBlank()) {
            textView.text = ""
            textView.setGone()
        } else {
            textView.text = text
            textView.show()
        }
    }

    fun setTextFontSizeMultiple(multiple: Float) {
        textView.textSize = 16f * multiple
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            // The drawable is loaded again on every VISIBLE call, and the icon stays empty until
            // the first one.
            Glide.with(iconView).load(com.ixvatia.chat.R.drawable.icon_chat_star).into(iconView)
        } else {
            iconView.setImageDrawable(null)
        }
    }
}

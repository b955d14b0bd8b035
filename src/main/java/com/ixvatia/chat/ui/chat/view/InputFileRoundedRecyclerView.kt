package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.resources.DimenUtils

/**
 * The row of attached files under the chat input: its items are clipped to rounded corners at
 * both ends of the row.
 */
class InputFileRoundedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, DimenUtils.dpToPx(8).toFloat())
            }
        }
        clipToOutline = true
    }
}

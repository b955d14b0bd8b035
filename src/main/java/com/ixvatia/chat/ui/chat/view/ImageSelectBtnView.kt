package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvatia.chat.R
import com.ixvatia.imageselector.internal.entities.AlbumFile

/**
 * The button the album shows under its pictures: it counts the selection, and a tap hands the
 * selected files to the click listener and closes the album.
 */
class ImageSelectBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val doneView: TextView
    private var selected: List<AlbumFile> = emptyList()
    private var doneCallback: (() -> Unit)? = null
    private var clickListener: ((List<AlbumFile>) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_image_select_btn, this, true)
        doneView = findViewById(R.id.tvImageSelectDone)
        doneView.setOnClickListener {
            clickListener?.invoke(selected)
            doneCallback?.invoke()
        }
        showCount()
    }

    fun setClickListener(listener: (List<AlbumFile>) -> Unit) {
        clickListener = listener
    }

    /** The album's selection changed; [doneCallback] closes the album. */
    fun updateSelected(list: List<AlbumFile>?, doneCallback: () -> Unit) {
        selected = list.orEmpty()
        this.doneCallback = doneCallback
        showCount()
    }

    private fun showCount() {
        doneView.text = context.getString(R.string.chat_image_select_text, selected.size)
    }
}

package com.ixvatia.chat.ui.chat.v1.rv.adapter

import androidx.recyclerview.widget.RecyclerView
import app.text.SelectionController
import com.ixvatia.chat.databinding.ChatItemQuestionBinding

/** A question row; its text's selection controller lives as long as the row. */
class QItemVH(val binding: ChatItemQuestionBinding) : RecyclerView.ViewHolder(binding.root) {
    var selectionController: SelectionController? = null
}

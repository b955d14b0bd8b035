package com.ixvatia.chat.ui.chat.v1.rv.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.databinding.ChatItemAnswerBinding

/** An answer row, and the answer it shows. */
class AItemVH(val binding: ChatItemAnswerBinding) : RecyclerView.ViewHolder(binding.root) {
    var data: AnswerData? = null
}

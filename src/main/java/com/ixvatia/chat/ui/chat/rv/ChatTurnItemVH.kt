/*
 * ViewHolder exposing a chat turn row's binding so adapters reach its views.
 */
package com.ixvatia.chat.ui.chat.rv

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.chat.databinding.FragmentChatV2TurnItemBinding

class ChatTurnItemVH(
    val binding: FragmentChatV2TurnItemBinding
) : RecyclerView.ViewHolder(binding.root) {

}

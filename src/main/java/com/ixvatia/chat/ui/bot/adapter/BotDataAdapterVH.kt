/*
 * Holds the inflated item binding so the adapter reaches row views directly.
 */
package com.ixvatia.chat.ui.bot.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.chat.databinding.ItemBotDataBinding

class BotDataAdapterVH(val binding: ItemBotDataBinding) :
    RecyclerView.ViewHolder(binding.root)

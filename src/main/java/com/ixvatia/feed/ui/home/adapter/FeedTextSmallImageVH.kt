package com.ixvatia.feed.ui.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.databinding.ItemFeedTextSmallImageBinding

/** Holder of one card, through its [binding]. */
class FeedTextSmallImageVH(val binding: ItemFeedTextSmallImageBinding) : RecyclerView.ViewHolder(binding.root)

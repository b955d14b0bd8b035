package com.ixvatia.feed.ui.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.databinding.ItemFeedDigestSmallImageBinding

/** Holder of one card, through its [binding]. */
class FeedDigestSmallImageVH(val binding: ItemFeedDigestSmallImageBinding) : RecyclerView.ViewHolder(binding.root)

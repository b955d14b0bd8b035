package com.ixvatia.feed.ui.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.databinding.ItemFeedDigestLargeImageBinding

/** Holder of one card, through its [binding]. */
class FeedDigestLargeImageVH(val binding: ItemFeedDigestLargeImageBinding) : RecyclerView.ViewHolder(binding.root)

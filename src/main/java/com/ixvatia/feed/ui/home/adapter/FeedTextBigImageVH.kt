package com.ixvatia.feed.ui.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.databinding.ItemFeedTextBigImageBinding

/** Holder of a text card with a big cover. */
class FeedTextBigImageVH(private val binding: ItemFeedTextBigImageBinding) : RecyclerView.ViewHolder(binding.root) {

    fun getBinding(): ItemFeedTextBigImageBinding = binding
}

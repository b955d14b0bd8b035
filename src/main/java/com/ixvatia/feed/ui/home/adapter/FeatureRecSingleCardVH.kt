package com.ixvatia.feed.ui.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.databinding.ItemFeatureRecSingleCardBinding

/** Holder of one card, through its [binding]. */
class FeatureRecSingleCardVH(val binding: ItemFeatureRecSingleCardBinding) : RecyclerView.ViewHolder(binding.root)

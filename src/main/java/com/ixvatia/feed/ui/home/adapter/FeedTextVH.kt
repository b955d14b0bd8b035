/*
 * Holds a text card; the public constructor inflates its layout against the parent without
 * attaching, because RecyclerView attaches it itself.
 */
package com.ixvatia.feed.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.databinding.ItemFeedTextBinding

/** Holder of a text card. */
class FeedTextVH private constructor(private val binding: ItemFeedTextBinding) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        ItemFeedTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun getBinding(): ItemFeedTextBinding = binding
}

/*
 * Holds one internal card row and exposes its content view and bottom action bar through
 * FeedItemHolder. Shared binding code can therefore treat it the same way as the text row holder,
 * and both properties read straight from the view binding on each access.
 */
package com.ixvatia.feed.ui.textimage.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.databinding.ItemFeedCardInternalBinding
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding

class FeedCardInternalItemVH(val binding: ItemFeedCardInternalBinding) :
    RecyclerView.ViewHolder(binding.root), FeedItemHolder {

    override val contentView: View
        get() = binding.feedTextContent

    override val bottomActionBinding: ViewFeedBottomActionV2Binding
        get() = binding.layoutBottom
}

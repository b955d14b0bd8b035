package com.ixvatia.feed.ui.textimage.adapter

import android.view.View
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding

/**
 * A card holder of the detail list: the view its content shows in, and its bottom bar.
 */
interface FeedItemHolder {
    val contentView: View
    val bottomActionBinding: ViewFeedBottomActionV2Binding
}

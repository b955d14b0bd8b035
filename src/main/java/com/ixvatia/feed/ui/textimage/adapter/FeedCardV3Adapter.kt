/*
 * A version-three card adapter that reuses FeedTextImageAdapter's binding for each row. It then
 * hides the top group and the info source block, and it turns the progress bar on.
 */
package com.ixvatia.feed.ui.textimage.adapter

import android.content.Context
import com.ixvatia.model.feed.FeedItem
import app.util2.setGone

class FeedCardV3Adapter(cxt: Context) : FeedTextImageAdapter(cxt) {

    override fun showProgressBar(): Boolean = true

    override fun onBind(
        holder: FeedCardInternalItemVH,
        position: Int,
        item: FeedItem?
    ) {
        super.onBind(holder, position, item)
        // This runs after super, so the hide wins over anything the parent binding made visible.
        holder.binding.groupTop.setGone()
    }

    /**
     * It replaces the parent method without calling it, so the source block is hidden and never
     * filled.
     */
    override fun bindInfoSource(holder: FeedCardInternalItemVH, item: FeedItem) {
        holder.binding.layoutInfoSource.root.setGone()
    }
}

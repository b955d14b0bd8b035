package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import app.loading.LocalLoadingNode
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.chat.view.OrbitLoadingView
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter

/**
 * A loading block of an answer (a ``` ys_local_loading fence, an image being made) in its own row:
 * the orbiting loading view.
 */
class AItemImageLoadingEntry : MarkwonAdapter.Entry<LocalLoadingNode, AItemImageLoadingEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.md_adapter_image_loading_entry, parent, false) as OrbitLoadingView)

    override fun bindHolder(markwon: Markwon, holder: Holder, node: LocalLoadingNode, span: Spanned) {
    }

    class Holder(val loading: OrbitLoadingView) : MarkwonAdapter.Holder(loading)

    companion object {
        @JvmStatic
        fun create() = AItemImageLoadingEntry()
    }
}

package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvatia.chat.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import card.CardNode

/**
 * A card block of an answer (a ``` ys_card fence) in its own row: its body as a card of text.
 */
class AItemCardEntry : MarkwonAdapter.Entry<CardNode, AItemSimpleEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): AItemSimpleEntry.Holder =
        AItemSimpleEntry.Holder(R.id.text, inflater.inflate(R.layout.md_adapter_card_entry, parent, false))

    override fun bindHolder(markwon: Markwon, holder: AItemSimpleEntry.Holder, node: CardNode, span: Spanned) {
        holder.textView.text = node.content.orEmpty().trim()
        holder.bindTextView(holder.textView, outerItemPos)
    }

    companion object {
        @JvmStatic
        fun create() = AItemCardEntry()
    }
}

package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvatia.chat.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import quote.BlockQuoteNode

/**
 * A bot block of an answer (a ``` ys_bot fence) in its own row: its body as a card of text.
 */
class AItemBotEntry : MarkwonAdapter.Entry<BlockQuoteNode, AItemSimpleEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): AItemSimpleEntry.Holder =
        AItemSimpleEntry.Holder(R.id.text, inflater.inflate(R.layout.md_adapter_card_entry, parent, false))

    override fun bindHolder(markwon: Markwon, holder: AItemSimpleEntry.Holder, node: BlockQuoteNode, span: Spanned) {
        holder.textView.text = node.content.orEmpty().trim()
        holder.bindTextView(holder.textView, outerItemPos)
    }

    companion object {
        @JvmStatic
        fun create() = AItemBotEntry()
    }
}

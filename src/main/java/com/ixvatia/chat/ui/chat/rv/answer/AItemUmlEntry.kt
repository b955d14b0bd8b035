package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ixvatia.chat.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import org.commonmark.node.FencedCodeBlock

/**
 * A diagram code block of an answer (mermaid and the like): no diagram renderer runs here, so the
 * row shows the diagram's source, trimmed, in the layout's text view.
 */
class AItemUmlEntry(@LayoutRes private val layoutRes: Int) : MarkwonAdapter.Entry<FencedCodeBlock, AItemUmlEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(layoutRes, parent, false))

    override fun bindHolder(markwon: Markwon, holder: Holder, node: FencedCodeBlock, span: Spanned, payload: Any?) {
        holder.text?.text = node.literal.orEmpty().trim()
    }

    class Holder(itemView: View) : MarkwonAdapter.Holder(itemView) {
        val text: TextView? = itemView.findViewById(R.id.text) ?: itemView as? TextView
    }

    companion object {
        @JvmStatic
        fun create(@LayoutRes layoutRes: Int) = AItemUmlEntry(layoutRes)
    }
}

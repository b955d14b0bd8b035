/*
 * Renders a ListItemNode as a fixed placeholder view whose only behaviour is a click handler;
 * neither the node nor its rendered span is read.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvatia.chat.databinding.ChatItemAnswerNonsupportBinding
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import markdown2.ListItemNode

class AItemNoSupportEntry : MarkwonAdapter.Entry<ListItemNode, AItemNoSupportEntry.Holder>() {
    companion object {
        @JvmStatic
        fun create(): AItemNoSupportEntry {
            return AItemNoSupportEntry()
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(ChatItemAnswerNonsupportBinding.inflate(inflater, parent, false))
    }

    override fun bindHolder(
        markwon: Markwon, holder: Holder, node: ListItemNode, span: Spanned, outerContext: Any?
    ) {
        // The listener is set again on each bind and replaces the one on a recycled holder. It
        // fires an ACTION_VIEW intent for a fixed web address. Any failure, such as no app
        // handling the link or a non-activity context, is swallowed, so the tap does nothing.
        holder.binding.root.setOnClickListener { view ->
            try {
                val context = view.context
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://app.example/down")
                context.startActivity(intent)
            } catch (ignore: Exception) {
            }
        }
    }

    class Holder(val binding: ChatItemAnswerNonsupportBinding) : AItemMdHolder(binding.root)
}

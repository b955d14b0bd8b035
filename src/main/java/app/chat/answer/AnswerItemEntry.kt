/*
 * Renders fenced code blocks in a Markwon recycler list, choosing for each block between a diagram
 * entry and a plain-code entry. Every inflated row gets a composite holder that wraps both
 * delegate holders around the same view, so either delegate can bind it. Binding checks the
 * trimmed code for a diagram language and forwards only to the matching delegate, while recycling
 * and clearing are forwarded to both.
 */
package app.chat.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.chat.ui.chat.rv.answer.AItemSimpleEntry
import com.ixvatia.chat.ui.chat.rv.answer.AItemUmlEntry
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import app.markdown.render.SpecialSyntax
import org.commonmark.node.FencedCodeBlock as CodeBlockNode

class AnswerItemEntry(
    @LayoutRes private val layoutRes: Int,
    @IdRes private val idRes: Int,
) : MarkwonAdapter.Entry<CodeBlockNode, MarkwonAdapter.Holder>() {
    private val umlEntry = AItemUmlEntry.create(layoutRes)
    private val simpleEntry = AItemSimpleEntry.create(layoutRes, idRes)

    companion object {
        @JvmStatic fun create(@LayoutRes layoutRes: Int, @IdRes idRes: Int) = AnswerItemEntry(layoutRes, idRes)
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MarkwonAdapter.Holder = inflater.inflate(layoutRes, parent, false).let {
        // Both delegate holders share one inflated view, so a recycled row can be rebound as
        // either diagram or plain code.
        CompositeHolder(
            AItemSimpleEntry.Holder(idRes, it),
            AItemUmlEntry.Holder(it)
        )
    }

    override fun bindHolder(
        markwon: Markwon,
        holder: MarkwonAdapter.Holder,
        node: CodeBlockNode,
        spanned: Spanned,
        payload: Any?
    ) {
        // A null literal becomes an empty string, and trimming keeps surrounding whitespace from
        // affecting diagram detection.
        val code = node.literal?.trim()?.toString() ?: ""
        val isUml = SpecialSyntax.containsDiagramLanguage(code)
        // Holders made by createHolder are always composite, so any other holder fails here
        // instead of binding wrongly.
        val composite = holder as? CompositeHolder
            ?: throw IllegalStateException("Expected CompositeHolder but was ${holder.javaClass}")
        // Diagram code goes to the UML entry, everything else is shown as plain code
        if (isUml) {
            // The delegate is a separate entry, so this entry's position is copied to it before
            // binding.
            umlEntry.outerItemPos = outerItemPos
            // The chat item is looked up only when the payload is a ChatItemCallback; otherwise
            // null is passed.
            umlEntry.bindHolder(markwon, composite.umlHolder, node, spanned, (payload as? ChatItemCallback)?.getChatItem(outerItemPos))
        } else {
            simpleEntry.outerItemPos = outerItemPos
            simpleEntry.bindHolder(markwon, composite.simpleHolder, node, spanned)
        }
    }

    override fun onViewRecycled(holder: MarkwonAdapter.Holder) {
        super.onViewRecycled(holder)
        // Holders that are not composite skip delegate cleanup.
        val composite = holder as? CompositeHolder ?: return
        umlEntry.onViewRecycled(composite.umlHolder)
        simpleEntry.onViewRecycled(composite.simpleHolder)
    }

    override fun clear() {
        umlEntry.clear()
        simpleEntry.clear()
    }

    class CompositeHolder(val simpleHolder: AItemSimpleEntry.Holder, val umlHolder: AItemUmlEntry.Holder): MarkwonAdapter.Holder(simpleHolder.itemView)
}

package codeblock

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdHolder
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.utils.NoCopySpannableFactory
import org.commonmark.node.FencedCodeBlock

/**
 * A fenced code block of an answer in its own row: the highlighted code in the layout's code cell.
 * The adapter fills the row's language label and copy button from the rendered code.
 */
class AItemMdCodeBlockEntry(
    @LayoutRes private val layoutRes: Int,
    @IdRes private val codeCellId: Int
) : MarkwonAdapter.Entry<FencedCodeBlock, AItemMdCodeBlockEntry.Holder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(layoutRes, parent, false), codeCellId)

    override fun bindHolder(markwon: Markwon, holder: Holder, node: FencedCodeBlock, span: Spanned) {
        markwon.setParsedMarkdown(holder.codeCell, span)
        holder.bindTextView(holder.codeCell, outerItemPos)
    }

    class Holder(itemView: android.view.View, @IdRes codeCellId: Int) : AItemMdHolder(itemView) {
        val codeCell: TextView = requireView<TextView>(codeCellId).apply {
            setSpannableFactory(NoCopySpannableFactory.getInstance())
        }

        override fun getSelectModes() = listOf(PopModes.MODE_COPY)
    }

    companion object {
        @JvmStatic
        fun create(@LayoutRes layoutRes: Int, @IdRes codeCellId: Int) = AItemMdCodeBlockEntry(layoutRes, codeCellId)
    }
}

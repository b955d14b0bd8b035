/*
 * Provides a general entry that shows any node's pre-rendered span in a TextView, which is either
 * the layout root or a child found by id. bindHolder first applies the MarkdownThemePlugin theme
 * when one is present. It then sets the markdown and calls bindTextView with the outer position.
 * Recycling unregisters the holder from EventBusRegistry.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.cache2.EventBusRegistry
import org.commonmark.node.Node as AstNode
import app.markdown.render.MarkdownThemePlugin
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.markdown.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.utils.NoCopySpannableFactory

class AItemSimpleEntry(
    @LayoutRes private val layoutRes: Int, @IdRes private val textViewIdRes: Int
) : MarkwonAdapter.Entry<AstNode, AItemSimpleEntry.Holder>() {

    override fun bindHolder(markwon: Markwon, holder: Holder, node: AstNode, span: Spanned) {
        // If the plugin or its theme is missing, styling is skipped but the text is still set
        // below. textSize takes headingScale, and setLineSpacing takes listIndent as extra spacing
        // and quoteIndent as the multiplier.
        markwon.getPlugin(MarkdownThemePlugin::class.java)?.let {
            val theme = it.theme ?: return@let
            holder.textView.textSize = theme.headingScale
            holder.textView.setLineSpacing(theme.listIndent, theme.quoteIndent)

            // codeInfo and codeCopy exist only in some layouts; otherwise findViewById returns
            // null and the recolor is skipped.
            holder.itemView.findViewById<TextView>(R.id.codeInfo)?.let { tv ->
                tv.setTextColor(y_2.b(com.ixvatia.common.R.color.color_black_normal, theme.isSoftWrap))
            }

            holder.itemView.findViewById<TextView>(R.id.codeCopy)?.let{ tv ->
            tv.setTextColor(y_2.b(com.ixvatia.common.R.color.color_black_50, theme.isSoftWrap))
            }
        }
        markwon.setParsedMarkdown(holder.textView, span)
        holder.bindTextView(holder.textView, outerItemPos)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(
            textViewIdRes, inflater.inflate(layoutRes, parent, false)
        )
    }

    override fun clear() {
        // noop
    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        EventBusRegistry.getInstance()
            .unregister(holder.itemView.context, holder)
    }

    class Holder(@IdRes textViewIdRes: Int, itemView: View) :
        AItemMdHolder(itemView) {
        val textView: TextView

        init {
            // An id of 0, which createWithLayout passes, means the root itself must be a TextView;
            // otherwise check throws IllegalStateException.
            if (textViewIdRes == 0) {
                check(itemView is TextView) {
                    "TextView is not root of layout (specify TextView ID explicitly): $itemView"
                }
                textView = itemView
            } else {
                textView = requireView(textViewIdRes)
            }
            // With the no-copy factory, setText keeps the Spannable it is given instead of copying
            // it, so spans changed later still show in the view.
            textView.setSpannableFactory(NoCopySpannableFactory.getInstance())
        }
    }

    companion object {
        @JvmStatic
        fun create(@LayoutRes layoutRes: Int, @IdRes textViewIdRes: Int): AItemSimpleEntry {
            return AItemSimpleEntry(layoutRes, textViewIdRes)
        }

        fun createWithLayout(@LayoutRes layoutRes: Int): AItemSimpleEntry {
            return AItemSimpleEntry(layoutRes, 0)
        }
    }
}

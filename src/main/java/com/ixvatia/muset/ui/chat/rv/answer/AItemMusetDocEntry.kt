/*
 * Renders a document card in a Markwon recycler list for a DataBlock whose data carries a title
 * and an id. bindHolder styles the title and subtitle from the markdown theme, shows the title,
 * and hides the whole card when the id is blank. Otherwise a debounced click on the content area
 * opens MusetDocDetailFragmentPop with that id and title.
 */
package com.ixvatia.muset.ui.chat.rv.answer

import android.os.SystemClock
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.databinding.ChatItemAnswerMusetDocBinding
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdHolder
import com.ixvatia.common.R
import com.ixvatia.muset.ui.chat.view.musetdoc.MusetDocDetailFragmentPop
import app.block.DataBlock
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import kotlin.jvm.JvmStatic
import app.markdown.render.MarkdownThemePlugin
import app.util2.setVisibleOrGone
import com.ixvatia.base.R as BaseR

class AItemMusetDocEntry : MarkwonAdapter.Entry<DataBlock, AItemMusetDocEntry.Holder>() {

    class Holder(val binding: ChatItemAnswerMusetDocBinding) : AItemMdHolder(binding.root)

    companion object {
        @JvmStatic
        fun create(): AItemMusetDocEntry {
            return AItemMusetDocEntry()
        }
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): Holder {
        val binding = ChatItemAnswerMusetDocBinding.inflate(inflater, parent, false)
        return Holder(binding)
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: DataBlock, span: Spanned, `object`: Any?) {
        val data = node.data
        val chatCallback = `object` as? ChatItemCallback

        // Nullable flag from the theme plugin, passed to both color lookups.
        val isSoftWrap = markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme?.isSoftWrap
        holder.binding.musetDocTitle.setTextColor(y_2.b(R.color.color_black_normal, isSoftWrap))
        holder.binding.musetDocSubtitle.setTextColor(y_2.b(R.color.color_black_50, isSoftWrap))
        markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme?.let {
            // Both sizes scale with blockSpacing, so 1.2 gives 15.6 and 14.4.
            holder.binding.musetDocTitle.textSize = 13f * it.blockSpacing
            holder.binding.musetDocSubtitle.textSize = 12f * it.blockSpacing
        }

        val titleText = data?.title
        val idText = data?.id
        holder.binding.musetDocTitle.text = titleText ?: ""
        // A null, empty or whitespace-only id hides the card and stops before a click listener is
        // attached.
        val hasId = !idText.isNullOrBlank()
        holder.binding.root.setVisibleOrGone(hasId)
        if (!hasId) {
            return
        }

        val root = holder.binding.contentLayout
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignore clicks within 600 ms of the last handled one
                val lastTime = root.getTag(BaseR.id.id_tag_click)
                // Clicks that come less than 600 ms after the last handled one are dropped; the
                // time is read from elapsedRealtime and stored as a view tag.
                if (lastTime == null || (SystemClock.elapsedRealtime() - lastTime.toString()
                        .toLong()) > 600
                ) {
                    root.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // Without a callback the popup always opens; with one, it opens only when the
                    // item at outerItemPos is reported visible.
                    if (chatCallback == null || chatCallback.isItemVisible(outerItemPos)) {
                        MusetDocDetailFragmentPop.show(
                            root.context,
                            idText ?: "",
                            titleText,
                        )
                    }
                }
            }
        })
    }

    /**
     * No per-entry state is kept, so clear has nothing to release.
     */
    override fun clear() {

    }
}

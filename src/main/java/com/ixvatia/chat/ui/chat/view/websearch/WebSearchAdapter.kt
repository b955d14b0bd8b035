/*
 * Binds each web search result to one inflated row, filling in the title, summary, host name or
 * URL, time and logo. When highlighting is on and reference info is present, the summary slot can
 * instead show one citation's highlight text, shaded over its full length. Any failure while
 * building that highlight falls back to the plain summary.
 */
package com.ixvatia.chat.ui.chat.view.websearch

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.setVisibleOrGone
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.databinding.LayoutWebSearchPopItemBinding
import com.ixvatia.chat.widget.CustomLineBackgroundSpan
import com.ixvatia.common.R
import com.ixvatia.common.extfun.load as loadImage
import com.ixvatia.sse.data.RefInfo
import com.ixvatia.sse.data.WebSearchItem

/**
 * Both itemSummaryHighlight and refInfoList are fixed per adapter instance, so every row follows
 * the same highlight rule. A null or empty refInfoList turns highlighting off.
 */
class WebSearchAdapter(
    val itemSummaryHighlight: Boolean = false,
    val refInfoList: List<RefInfo>?,
) : BaseQuickAdapter<WebSearchItem, WebSearchAdapter.AdapterVH>() {

    override fun onBindViewHolder(holder: AdapterVH, position: Int, item: WebSearchItem?) {
        item?.run {
            val binding = holder.binding
            binding.tvTitle.text = title
            // Apply highlighting if enabled
            val summaryText: CharSequence? = if (itemSummaryHighlight && !(refInfoList.isNullOrEmpty())) {
                try {
                    // Only references with a non-negative linkIndexOnContent count. For example,
                    // indexes 2, -1 and 5 give the list [2, 5].
                    val refInfoListTemp = refInfoList.filter { it.linkIndexOnContent >= 0 }
                    val filterList = refInfoListTemp.map { it.linkIndexOnContent }.toList()
                    // This takes the first citation, in list order, whose order is one of those
                    // indexes. With [2, 5], a citation of order 1 is skipped and one of order 5 is
                    // picked. A null citation list or no match leaves highlight null.
                    val highlight = citationHighlights?.firstOrNull { it?.order != null && it.order in filterList }?.urlHighlight
                    

                    if (!highlight.isNullOrBlank()) {
                        // The span covers the whole highlight string, so the row shows only the
                        // highlight text, not the summary with a marked part.
                        SpannableString(highlight).apply {
                            setSpan(
                                CustomLineBackgroundSpan(
                                    ColorUtils.getColor(R.color.highlight_blue_10)
                                ),
                                0,
                                highlight.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    } else {
                        summary
                    }
                } catch (e: Exception) {
                    // Any exception while building the highlight is printed, and the plain summary
                    // is used so binding can continue.
                    e.printStackTrace()
                    summary
                }
            } else {
                summary
            }

            binding.tvContent.text = summaryText
            // The content view is gone when the chosen text is null or empty, so rows without a
            // summary collapse.
            binding.tvContent.setVisibleOrGone(!summaryText.isNullOrEmpty())
            // A null or blank host name falls back to the raw URL.
            binding.tvHostName.text = if (!hostName.isNullOrBlank()) hostName else url
            binding.tvTime.text = cTime
            // The generic link icon is passed as the placeholder for loading hostLogo.
            binding.linkIcon.loadImage(
                hostLogo,
                placeholder = ResourceUtils.getDrawable(com.ixvatia.chat.R.drawable.chat_icon_link)
            )
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AdapterVH {
        return AdapterVH(
            LayoutWebSearchPopItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    /**
     * Keeps the inflated binding so onBindViewHolder reaches the row's views directly.
     */
    class AdapterVH(viewBinding: LayoutWebSearchPopItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        val binding = viewBinding
    }
}

/*
 * Shows the citation popup when a link span in an answer is tapped, and keeps the tapped span
 * visible above that popup. Badge spans collect their reference infos, may move the list so the
 * span clears the popup, and, once popup data loads, turn matching citation highlights into a
 * highlight string for the caller's callback; other spans go to showWebSearchPopup. Moving has two
 * stages: scrollRecyclerBy scrolls the list, and liftAnimatedView translates it for the rest,
 * recording the view so resetTranslation can undo it on dismiss. Failures are printed and
 * swallowed throughout.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.chat.data.chat.ChatHistoryTranslate
import com.ixvatia.chat.ui.chat.view.websearch.WebSearchListPop
import com.ixvatia.chat.ui.chat.view.websearch.WebSearchPopupListener
import com.ixvatia.chat.utils.FeatureToggle
import com.ixvatia.chat.utils.ShareTextHelper
import com.ixvatia.sse.data.HighLightType
import com.ixvatia.sse.data.OnlineSearchDetail
import com.ixvatia.sse.data.RefInfo
import com.ixvatia.sse.data.TermHighLightItem
import com.ixvatia.sse.data.WebSearchItem
import app.markdown.span.BadgeLinkSpan
import app.markdown.span.BaseLinkSpan
import app.markdown.span.LinkClickListener
import kotlin.math.max
import kotlin.math.min

/**
 * 引用点击后的浮窗展示逻辑
 *
 * - [showCitationPopup] —— 根据 BadgeLinkSpan 收集引用项，展示 WebSearch 浮窗；其他 span 交给 [showWebSearchPopup]
 * - [showWebSearchPopup] —— 展示基于 OnlineSearchDetail / WebSearchItem 的引用浮窗
 * - [scrollSpanIntoView] —— 若浮窗可能遮挡 span，则自动上移部分内容
 */
class CitationPopupHelper(
    private val context: Context?,
    private val adapter: RecyclerView.Adapter<*>?,
    private val recyclerView: RecyclerView?
) {

    /**
     * Holds the view translated by liftAnimatedView. resetTranslation animates it back and clears
     * it, so it is non-null only between a lift and the next dismiss.
     */
    private var animatedView: View? = null

    fun showCitationPopup(
        textView: TextView,
        span: LinkClickListener?,
        position: Int,
        conversationId: String,
        turnId: String,
        sentenceId: String,
        onlineSearchDetails: ArrayList<OnlineSearchDetail>?,
        allSearchList: List<WebSearchItem>?,
        answerTitle: String?,
        onUpdateTextHighLightsForWebSearch: (String?) -> Unit
    ) {
        // Any exception, including one thrown inside showWebSearchPopup, is printed and ends the
        // call without a popup.
        try {
            val context = this.context ?: return
            // A null span also fails this check, so it is routed to showWebSearchPopup.
            if (span !is BadgeLinkSpan) {
                showWebSearchPopup(
                    context,
                    textView,
                    span,
                    conversationId,
                    turnId,
                    sentenceId,
                    onlineSearchDetails,
                    allSearchList
                )
                return
            }

            val spannableText: CharSequence = textView.text
            val refInfoList: List<RefInfo> = ShareTextHelper.collectRefInfos(spannableText, span)
            // Entries with a null or blank index are left out of indexList, but the full
            // refInfoList still goes to the popup and to the highlight matching below.
            val validRefInfoList = refInfoList.filter { !it.index.isNullOrBlank() }
            val indexList: List<String> = validRefInfoList.map { it.index ?: "" }

            // When no reference has a usable index, no popup is shown and nothing is scrolled.
            if (indexList.isEmpty()) {
                return
            }

            // The conversation, turn and sentence ids travel together as the popup title.
            val titles = Triple(conversationId, turnId, sentenceId)

            // The list is moved only when the toggle is on, and the span position is measured
            // before the popup is shown.
            if (featureEnabled) {
                scrollSpanIntoView(textView, span)
            }

            // 是否有更新消息
            var updated = false

            // The updated flag records whether this popup pushed a highlight, so onDismiss clears
            // it only in that case.
            WebSearchListPop.show(
                context = context,
                count = indexList.size,
                title = titles,
                indexList = indexList,
                fromCitation = true,
                refInfoList = refInfoList,
                listener = object : WebSearchPopupListener {
                    override fun onCreate(popupView: BasePopupView?) = Unit

                    override fun onDataLoaded(dataList: List<WebSearchItem>?) {
                        try {
                            // Highlights are built only with the toggle on and only when the popup
                            // loaded at least one item.
                            if (!featureEnabled) return
                            if (dataList.isNullOrEmpty()) return
                            val list = ArrayList<Triple<Int, Int, String?>>()

                            for (refInfo in refInfoList) {
                                val orderId = refInfo.index
                                val order = refInfo.linkIndexOnContent
                                // Each reference is matched to the loaded item with the same
                                // index. References without an item, or items without citation
                                // highlights, are skipped.
                                val item = dataList.firstOrNull { it.index == orderId } ?: continue
                                val highlights = item.citationHighlights ?: continue
                                // Only highlights whose order equals the reference's
                                // linkIndexOnContent and that have both match bounds become (from,
                                // to, text) triples.
                                for (highlight in highlights.filterNotNull()
                                    .filter { it.order != null && it.order == order && it.matchFrom != null && it.matchTo != null }) {
                                    val from = highlight.matchFrom
                                    val to = highlight.matchTo
                                    val highLight = highlight.answerHighlight
                                    list.add(Triple(from!!, to!!, highLight))
                                }
                            }
                            // Because of the sort by start, first.first > second.first never holds
                            // below, so the end comparisons decide each case.
                            val sortedList = list.sortedWith { a, b -> a.first.compareTo(b.first) }
                            val mergedList = ArrayList<Triple<Int, Int, String?>>()
                            if (sortedList.isNotEmpty()) {
                                var first = sortedList[0]
                                val listSize = sortedList.size

                                for (i in 1 until listSize) {
                                    val second: Triple<Int, Int, String?> = sortedList[i]

                                    // In start order, a range inside the current one is dropped, a
                                    // range containing it replaces it, a later disjoint range
                                    // flushes it, and a partial overlap is dropped. For example,
                                    // (0,10),(2,5),(8,15),(20,30) yields (0,10),(20,30).
                                    if (first.first > second.first || first.second < second.second) {
                                        if (second.first > first.first || second.second < first.second) {
                                            if (first.second < second.first) {
                                                mergedList.add(Triple(first.first, first.second, first.third))
                                                first = second
                                                continue
                                            }
                                            continue
                                        }
                                        first = second
                                        continue
                                    }
                                }

                                // The last kept range is added after the loop, so a single input
                                // range still gives one output.
                                mergedList.add(Triple(first.first, first.second, first.third))
                            }
                            // Each kept range becomes a web-search term highlight, and a null
                            // highlight text becomes empty.
                            val highLightItems = mergedList.map { (start, end, term) ->
                                TermHighLightItem(scene = "", match_from = start, match_to = end, value = term ?: "", type = HighLightType.webSearch)
                            }.toMutableList()

                            if (highLightItems.isNotEmpty()) {
                                val content = highLightItems?.let {
                                    // Combines the answer title with these highlights into the
                                    // content string that the callback receives.
                                    ChatHistoryTranslate.termHighLightForWebSearch(
                                        answerTitle,
                                        it, turnId, sentenceId
                                    )
                                }
                                // Hands the highlighted content to the caller and marks that
                                // onDismiss must undo it.
                                onUpdateTextHighLightsForWebSearch.invoke(content)
                                updated = true
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        try {
                           // Passing null tells the caller to drop the highlight set in
                           // onDataLoaded. The flag is cleared so a second dismiss does not repeat
                           // this.
                           if (updated){
                               onUpdateTextHighLightsForWebSearch.invoke(null)
                               updated = false
                           }
                            // Translation is reset on every dismiss, whether or not anything was
                            // lifted.
                            resetTranslation()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onShow(popupView: BasePopupView?) {
                    }
                }
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requires span to be a BaseLinkSpan: anything else, including null, makes the cast throw into
     * the caller's catch. Here the indexes come from the span texts rather than from reference
     * infos.
     */
    private fun showWebSearchPopup(
        context: Context,
        textView: TextView,
        span: LinkClickListener?,
        conversationId: String?,
        turnId: String?,
        sentenceId: String?,
        onlineSearchDetails: java.util.ArrayList<OnlineSearchDetail>?,
        allSearchList: List<WebSearchItem>?
    ) {
        val spannableText: CharSequence = textView.text
        val indexList: List<String> = ShareTextHelper.collectSpanTexts(spannableText, span as BaseLinkSpan)
        val title = Triple(conversationId.orEmpty(), turnId.orEmpty(), sentenceId.orEmpty())
        // When online search details exist, only the indexes are passed. Otherwise the full search
        // list is narrowed to the tapped indexes, and with no list at all the popup again gets
        // only the indexes.
        if (onlineSearchDetails != null) {
            WebSearchListPop.show(
                context = context,
                count = indexList.size,
                title = title,
                indexList = indexList,
            )
        } else {
            val webSearchList: List<WebSearchItem>? = allSearchList?.filter { indexList.contains(it.index) }
            if (webSearchList != null) {
                WebSearchListPop.show(
                    context = context,
                    count = indexList.size,
                    title = title,
                    indexList = indexList,
                    webSearchList = webSearchList,
                )
            } else {
                WebSearchListPop.show(
                    context = context,
                    count = indexList.size,
                    title = title,
                    indexList = indexList,
                )
            }
        }
    }

    /**
     * Read once per helper on first use, so a toggle change during the helper's life is not seen.
     */
    private val featureEnabled: Boolean by lazy {
        FeatureToggle.isEnabled()
    }

    /**
     * 滚动列表，使点击的 span 或整条尾部露出在可视区域，再通过 [translateViewBy] 微调。
     * 通过将内容上移的方式，当浮窗下拉时能看到 span 所在位置
     */
    private fun scrollSpanIntoView(clickedView: TextView, span: LinkClickListener) {
        // Needs a RecyclerView with a LinearLayoutManager; otherwise nothing moves.
        val rv = recyclerView ?: return
        val lm = rv.layoutManager as? LinearLayoutManager ?: return

        try {
            val displayMetrics = context?.resources?.displayMetrics ?: return
            val screenHeight = displayMetrics.heightPixels
            // The sheet is taken as 56% of the screen. On a 2400px screen that is 1344px, its top
            // edge sits at 1056, and a span bottom at 1800 needs a lift of 744.
            val bottomSheetHeight = (0.56f * screenHeight)
            val loc = IntArray(2)
            clickedView.getLocationOnScreen(loc)
            val spanBottom = getSpanBottom(clickedView, span, loc[1])
            // A span whose bottom lies in the upper half of the screen is never moved.
            if (spanBottom <= screenHeight * 0.5f) return

            val extraLift = (spanBottom - (screenHeight - bottomSheetHeight)).toInt()
            // There is no lift when the span already ends above the sheet's top edge.
            if (extraLift <= 0) return

            // 先滚动列表，滚不到的部分交给 liftAnimatedView 平移补足
            val actual = scrollRecyclerBy(rv, extraLift)
            // scrollRecyclerBy returns the distance it requested, not one measured after the
            // smooth scroll, so this compares requested pixels.
            if (actual >= extraLift) return

            // With a 744 lift and a 200 scroll cap, 544 is left for translation.
            val remaining = extraLift - actual
            liftAnimatedView(rv, remaining)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a screen Y: the bottom of the line holding the span's end, plus the view's top and
     * top padding. With a view top of 1500, padding 12 and a line bottom of 288, that gives 1800.
     * Without a span, Spannable text, layout or attached span, or on error, it falls back to the
     * view's bottom.
     */
    private fun getSpanBottom(clickedView: TextView, span: LinkClickListener?, viewTopY: Int): Float {
        return try {
            if (span == null) return viewTopY + clickedView.height.toFloat()
            val text = clickedView.text as? Spannable ?: return viewTopY + clickedView.height.toFloat()
            val layout: Layout? = clickedView.layout
            if (layout == null) return viewTopY + clickedView.height.toFloat()
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            if (spanStart == -1 || spanEnd == -1) return viewTopY + clickedView.height.toFloat()
            // Using the end offset measures a span that wraps across lines down to its last line.
            val endLine = layout.getLineForOffset(spanEnd)
            val bottomLocalPx = layout.getLineBottom(endLine)
            viewTopY + clickedView.paddingTop + bottomLocalPx.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            viewTopY + clickedView.height.toFloat()
        }
    }

    private fun scrollRecyclerBy(rv: RecyclerView, desiredUp: Int): Int {
        return try {
            // A list that cannot scroll further down contributes nothing, so the whole lift goes
            // to translation.
            if (!rv.canScrollVertically(1)) return 0
            val lm = rv.layoutManager as? LinearLayoutManager
            val totalItems = lm?.itemCount ?: 0
            val lastVisible = lm?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
            // When the last item is visible, the scroll is capped at how far it extends past the
            // list's bottom. A 200px overhang limits a 744 request to 200.
            val bottomCap = if (lastVisible >= totalItems - 1) {
                val lastView = lm?.findViewByPosition(lastVisible)
                // If the last view can't be found, the request is not capped. If the view already
                // ends inside the list, the cap is 0.
                if (lastView != null) max(0, lastView.bottom - rv.height) else desiredUp
            } else desiredUp

            val delta = min(desiredUp, bottomCap)
            // A zero delta starts no scroll but is still returned.
            if (delta > 0) rv.smoothScrollBy(0, delta)
            delta
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    private fun liftAnimatedView(rv: RecyclerView, amount: Int) {
        try {
            // The RecyclerView itself is translated and recorded for resetTranslation.
            animatedView = rv
            translateViewBy(rv, -amount.toFloat())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 对 view 做平移动画（避免浮窗遮挡 span 时上移内容） */
    fun translateViewBy(view: View, delta: Float) {
        try {
            val current = view.translationY
            // Translation never goes above 40% of the view's height. On a 2000px list the floor is
            // −800, so a current −500 plus −544 stops at −800.
            val minTranslate = -view.height * 0.4f
            val newT = max(current + delta, minTranslate)
            view.animate().translationY(newT).setDuration(300).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resetTranslation() {
        try {
            animatedView?.apply {
                // Returns to zero over 200 ms and clears the reference, so a later reset does
                // nothing.
                animate().translationY(0f).setDuration(200).start()
                animatedView = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/*
 * Handles long-press text selection for one Markdown chat answer row. It records where the text
 * view was last touched, asks the ChatItemCallback on the nearest enclosing AItemMdRV whether the
 * item may react, then builds a SelectPop at that point. The pop is either a selection pop (pop
 * mode 2) or a copy pop (pop mode 3); subclasses pick the menu items through getSelectModes and
 * getCopyModes, and a null list gives the default items. Each pop's listener stores the chosen
 * text, and for the selection pop also its offsets, in holder fields that the menu actions read
 * before they dismiss the pop and call back. SelectorEvent messages on EventBus close the pop or
 * reset its TTS item, so bindTextView must have run first to register the holder.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.common.R
import com.ixvatia.view.selectV2.SelectPop
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import io.noties.markwon.recycler.MarkwonAdapter
import org.greenrobot.eventbus.ThreadMode
import app.cache2.EventBusRegistry
import selection.SelectorEvent
import app.markdown.span.BaseLinkSpan

// 抽象基类：封装：选择文本、弹窗、转发、复制、TTS、截图 等完整功能
abstract class AItemMdHolder(itemView: View) : MarkwonAdapter.Holder(itemView) {
    /**
     * Delay in milliseconds for postDelayed, used by the "dismissAllPopDelayed" event.
     */
    companion object {
        const val DISMISS_DELAY = 100L
    }
    /**
     * Last touch coordinates relative to the text view, overwritten by every touch event and used
     * as the anchor when a pop is shown.
     */
    private var touchX = 0
    private var touchY = 0
    /**
     * The one pop this holder currently shows, or null; handleSelector ignores every event while
     * it is null.
     */
    private var selectPop: SelectPop? = null

    /**
     * Set from pop listeners: the selection pop stores link-stripped text plus both offsets, while
     * the copy pop stores only the raw text, so the offsets keep values from the last selection
     * pop.
     */
    private var selectedText: String? = null
    private var startOffset: Int? = null
    private var endOffset: Int? = null
    /**
     * A single Runnable instance, so that removeCallbacks can cancel a dismissal that was posted
     * earlier.
     */
    private val dismissRunnable = Runnable {
        dismissSelectPop()
    }

    /**
     * Values matched against the lists that subclasses return; the when blocks have no else
     * branch, so any other value adds no item.
     */
    object PopModes {
        const val MODE_COPY = 1
        const val MODE_SELECT_TEXT = 2
    }

    /**
     * Null selects the default menu; a list adds items in its order and skips unknown values, so
     * an empty list gives a pop with no items.
     */
    protected open fun getSelectModes(): List<Int>? = null

    /**
     * Same contract for the copy pop, where only MODE_COPY adds an item.
     */
    protected open fun getCopyModes(): List<Int>? = null

    /**
     * 绑定触摸、长按监听，并注册选择事件
     */
    fun bindTextView(tv: TextView, outerItemPos: Int) {
        // The listener returns false, so the touch is not consumed and the view still detects the
        // long-press that reads these coordinates.
        tv.setOnTouchListener { v, event ->
            touchX = event.x.toInt()
            touchY = event.y.toInt()
            false
        }
        // Returning true consumes the long-press; false lets the platform handle it, for example
        // when the item is hidden.
        tv.setOnLongClickListener {
            onTextLongClick(outerItemPos, it)
        }
        val context = tv.context
        val registry = EventBusRegistry.getInstance()
        // Registers at most once per context and holder, so rebinding a recycled holder does not
        // add duplicate subscriptions.
        if (!registry.isRegistered(context!!, this)) {
            EventBusRegistry.getInstance()
                .register(context, this, SelectorEvent::class.java)
        }
    }

    /**
     * 长按监听
     */
    private fun onTextLongClick(position: Int, view: View): Boolean {
        // When no callback is found, both checks pass and the menu is still shown.
        val callback = findChatCallback()
        if (callback != null && !callback.shouldShowItem(position)) return false

        val chatCallback = findChatCallback()
        if (chatCallback?.isItemVisible(position) == false) return false

        findChatCallback()?.chatAnalytics()?.reportLongPress(findChatCallback()?.getChatItem(position))

        // The cast holds because bindTextView sets this listener only on a TextView.
        return showSelectMenu(view as TextView, position)
    }

    /**
     * 显示 文本弹窗
     */
    private fun showSelectMenu(tv: TextView, outerItemPos: Int): Boolean {
        val chatCallback = findChatCallback()
        // The visibility check is repeated here because showSelectMenu can run separately from the
        // long-press path.
        if (chatCallback != null && !chatCallback.isItemVisible(outerItemPos)) return false
        // The old pop is closed first so that at most one pop stays open.
        dismissSelectPop()
        selectPop = createSelectTextPop(tv, outerItemPos)
        return selectPop!!.show(touchX, touchY)
    }

    /**
     * 创建类似 公用选择文本弹窗
     */
    private fun createSelectTextPop(
        textView: TextView,
        outerItemPos: Int
    ): SelectPop {
        var isLoading = false
        // Link spans are ignored during selection, which matches the later stripping of
        // BaseLinkSpan text.
        val pop = SelectPop.Builder(textView)
            .setCursorHandleColor(ColorUtils.getColor(R.color.selected_cursor_handle_color_bg))
            .setCursorHandleSize(22f)
            .setSelectedColor(ColorUtils.getColor(R.color.selected_color_bg))
            .setPopMode(2)
            .setSelectAll(false).setScrollShow(false)
            .setMagnifierShow(true).setCursorMode(2).setPopDelay(100)
            .setIgnoreSpan(BaseLinkSpan::class.java)

        val modes = getSelectModes()
        if (modes != null) {
            modes.forEach { mode ->
                when (mode) {
                    PopModes.MODE_COPY -> {
                        pop.addItem(
                            R.drawable.icon_chat_pop_copy,
                            R.string.select_text_pop_copy_chat
                        ) {
                            copyChatText(outerItemPos, textView)
                        }
                    }

                    PopModes.MODE_SELECT_TEXT -> {
                        pop.addItem(
                            R.drawable.icon_chat_pop_select_text,
                            R.string.select_text_pop_select_text
                        ) { selectTextFromMenu(textView, outerItemPos) }
                    }
                }
            }
        } else {
            // Default menu: Copy is always added. Forward needs the chat to be outside selection
            // mode and not loading, and Search and Screenshot need only the not-loading state. So
            // while the callback reports loading, the menu holds Copy alone.
            pop.addItem(
                R.drawable.icon_chat_pop_copy,
                R.string.select_text_pop_copy_chat
            ) {
                copyAndTrack(outerItemPos, textView)
            }
            val chatCallback = findChatCallback()
            if (chatCallback != null && chatCallback.isLoading()) {
                isLoading = true
            }
            val chatCallbackV9 = findChatCallback()
            if ((chatCallbackV9 == null || !chatCallbackV9.isSelectionMode()) && !isLoading) {
                pop.addItem(
                    R.drawable.icon_chat_pop_share,
                    R.string.select_text_pop_forward
                ) {
                    shareSelection(textView, outerItemPos)
                }
            }

            if (!isLoading) {
                pop.addItem(
                    R.drawable.icon_chat_pop_search,
                    R.string.select_text_pop_chat_more
                ) {
                    searchInChat(outerItemPos)
                }.addItem(
                    R.drawable.icon_chat_pop_screenshot,
                    R.string.select_text_pop_screenshot
                ) {
                    screenshotSelection(outerItemPos)
                }
            }
        }

        val styled = pop.setPopSpanCount(4)
            .setPopStyle(R.drawable.chat_pop_menu_bg, com.ixvatia.view.R.drawable.select_text_ic_arrow)
        // With no callback the range is null.
        styled.setSelectionRange(findChatCallback()?.getSelectionRange())
        return pop.build().apply {
                setSelectListener(object : SelectPop.Listener {
                    override fun onDismiss() {}
                    override fun onClick() {}
                    override fun onTextSelected(
                        selected: CharSequence?,
                        startOffset: Int,
                        endOffset: Int
                    ) {
                        // Link text is removed here, so selectedText can be shorter than endOffset
                        // minus startOffset.
                        this@AItemMdHolder.selectedText =
                            stripClickableSpans(selected).toString()
                        this@AItemMdHolder.startOffset = startOffset
                        this@AItemMdHolder.endOffset = endOffset
                    }

                    override fun onShowPop() {
                        // Stops an earlier "dismissAllPopDelayed" from closing the pop that has
                        // just appeared.
                        itemView.removeCallbacks(dismissRunnable)
                    }

                    override fun onTextClick(tv: android.view.View?, selected: CharSequence?) {}
                    override fun onScrolling() {}
                    override fun onReset() {}
                    override fun onLongClick(v: android.view.View?) {}
                    override fun onSelectAll(value: String?) {}
                })
            }
    }

    /**
     * 复制 弹窗
     */
    private fun createCopyPop(
        textView: TextView,
        outerItemPos: Int
    ): SelectPop {
        // Unlike the selection pop, this builder uses pop mode 3, sets no ignored span and passes
        // 0 as the arrow drawable.
        return SelectPop.Builder(textView)
            .setCursorHandleColor(ColorUtils.getColor(R.color.selected_cursor_handle_color_bg))
            .setCursorHandleSize(22f)
            .setSelectedColor(ColorUtils.getColor(R.color.selected_color_bg))
            .setPopMode(3)
            .setSelectAll(false).setScrollShow(false)
            .setMagnifierShow(true).setCursorMode(2).setPopDelay(100)
            .apply {
                val modes = getCopyModes()
                if (modes != null) {
                    modes.forEach { mode ->
                        when (mode) {
                            PopModes.MODE_COPY -> {
                                addItem(
                                    R.drawable.icon_chat_pop_copy,
                                    R.string.select_text_pop_copy
                                ) {
                                    copyFromMenu(outerItemPos, textView)
                                }
                            }
                        }
                    }
                } else {
                    // Default copy menu: Search first, then Copy.
                    addItem(
                        R.drawable.icon_chat_pop_search,
                        R.string.select_text_pop_chat_more
                    ) {
                        chatMoreSearch(outerItemPos)
                    }.addItem(
                        R.drawable.icon_chat_pop_copy,
                        R.string.select_text_pop_copy
                    ) {
                        copySelectedText(outerItemPos, textView)
                    }
                }

            }
            .setPopSpanCount(4)
            .setPopStyle(R.drawable.chat_pop_menu_bg, 0)
            .setSelectionRange(findChatCallback()?.getSelectionRange())
            .build().apply {
                setSelectListener(object : SelectPop.Listener {
                    override fun onDismiss() {}
                    override fun onClick() {}
                    override fun onTextSelected(
                        selected: CharSequence?,
                        startOffset: Int,
                        endOffset: Int
                    ) {
                        // Stores the raw text and leaves startOffset and endOffset as they were.
                        this@AItemMdHolder.selectedText = selected?.toString()
                    }

                    override fun onShowPop() {
                        itemView.removeCallbacks(dismissRunnable)
                    }

                    override fun onTextClick(tv: android.view.View?, selected: CharSequence?) {}
                    override fun onScrolling() {}
                    override fun onReset() {}
                    override fun onLongClick(v: android.view.View?) {}
                    override fun onSelectAll(value: String?) {}
                })
            }
    }

    /**
     * value is passed to showWithText; it is null when this is reached from the "select text" menu
     * item.
     */
    private fun showSelectTextHelper(
        tv: TextView, value: String? = null,
        outerItemPos: Int
    ): Boolean {
        val chatCallback = findChatCallback()
        if (chatCallback != null && !chatCallback.isItemVisible(outerItemPos)) return false
        dismissSelectPop()
        selectPop = createCopyPop(tv, outerItemPos)
        return selectPop!!.showWithText(touchX, touchY, value)
    }

    /**
     * 展示指定文本的选择弹窗
     */
    override fun showSelectPop(position: Int, tv: TextView, value: String) {
        val chatCallback = findChatCallback()
        // Both checks skip the pop only when a callback exists and rejects the position.
        if (chatCallback != null && !chatCallback.shouldShowItem(position)) return
        val chatCallbackV2 = findChatCallback()
        if (chatCallbackV2 != null && !chatCallbackV2.isItemVisible(position)) return
        showSelectTextHelper(tv, value, position)
    }

    /**
     * 所有TextSeletor事件回调；公用
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun handleSelector(event: SelectorEvent) {
        // Without an open pop there is nothing to close or restyle.
        if (selectPop == null) return
        val type = event.type
        if (TextUtils.isEmpty(type)) return
        // An unknown type string falls through and does nothing.
        when (type) {
            "dismissAllPop" -> dismissSelectPop()
            "dismissAllPopDelayed" -> postDismiss(DISMISS_DELAY)
            "ttsStateStop" -> {
                // Resets the TTS item to its idle icon, text and white color.
                selectPop?.updateTtsStyle(getTtsStyle(false))
            }
        }
    }

    fun dismissSelectPop() {
        selectPop?.dismiss()
        // Clearing the field is what makes later SelectorEvents no-ops.
        selectPop = null
    }

    private fun postDismiss(duration: Long) {
        // Any pending dismissal is removed first, so only the latest request's delay applies.
        itemView.removeCallbacks(dismissRunnable)
        itemView.postDelayed(dismissRunnable, duration)
    }

    fun cancelDismiss() {
        itemView.removeCallbacks(dismissRunnable)
    }

    private fun copySelectedText(position: Int, textView: TextView) {
        dismissSelectPop()
        // Each copy variant closes the pop, then hands the stored selection to the callback's
        // bindTextView; a null selectedText is passed as is.
        findChatCallback()?.bindTextView(position, textView, selectedText)
    }

    private fun copyFromMenu(position: Int, textView: TextView) {
        dismissSelectPop()
        findChatCallback()?.bindTextView(position, textView, selectedText)
    }

    private fun copyChatText(position: Int, textView: TextView) {
        dismissSelectPop()
        findChatCallback()?.bindTextView(position, textView, selectedText)
    }

    private fun copyAndTrack(position: Int, textView: TextView) {
        dismissSelectPop()
        findChatCallback()?.bindTextView(position, textView, selectedText)
        // Reports the copy with the selection length, which is 0 when nothing was stored.
        findChatCallback()?.chatAnalytics()?.reportCopy(
            findChatCallback()?.getChatItem(position),
            getSelectedLength()
        )
    }

    private fun searchInChat(position: Int) {
        dismissSelectPop()
        // Passes an empty string when there is no selection, whereas chatMoreSearch skips the call
        // in that case.
        findChatCallback()?.setItemText(position, selectedText.orEmpty())
        findChatCallback()?.chatAnalytics()?.reportChatMore(
            findChatCallback()?.getChatItem(position),
            getSelectedLength()
        )
    }

    private fun screenshotSelection(position: Int) {
        dismissSelectPop()
        // Calls onItemRemoved with the position, then reports the screenshot.
        findChatCallback()?.onItemRemoved(position)
        findChatCallback()?.chatAnalytics()?.reportScreenshot(
            findChatCallback()?.getChatItem(position),
            getSelectedLength()
        )
    }

    private fun shareSelection(textView: TextView, position: Int) {
        dismissSelectPop()
        // Splits the view text around the stored offsets. For "Hello world" with offsets 6 and 11,
        // beforeText is "Hello " and afterText is "".
        val fullText = textView.text
        var beforeText = ""
        // If a stale offset lies beyond the current text, subSequence throws; afterText becomes
        // "", while beforeText keeps any value already assigned.
        val afterText = try {
            beforeText = startOffset?.let {
                stripClickableSpans(fullText.subSequence(0, it)).toString()
            } ?: ""
            endOffset?.let {
                stripClickableSpans(fullText.subSequence(it, fullText.length)).toString()
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // The callback receives the selection together with the link-stripped text around it.
        findChatCallback()?.onTextSelected(
            position,
            selectedText ?: "",
            beforeText,
            afterText
        )
        findChatCallback()?.chatAnalytics()?.reportForward(
            findChatCallback()?.getChatItem(position),
            getSelectedLength()
        )
    }

    private fun chatMoreSearch(position: Int) {
        dismissSelectPop()
        selectedText?.let {
            findChatCallback()?.setItemText(position, it)
        }
    }

    private fun collapseBlankLines(text: CharSequence): CharSequence {
        return try {
            // First turns every run of three newlines with optional whitespace between them into
            // one newline, then every run of two or more adjacent newlines into one. "a\n\n\nb"
            // and "a\n\nb" both become "a\nb", but "a\n \nb" stays as it is.
            val s1 = Regex("\n\\s*\n\\s*\n").replace(text, "\n")
            Regex("\n{2,}").replace(s1, "\n")
        } catch (e: Exception) {
            e.printStackTrace()
            // On a regex failure the input is returned unchanged.
            text
        }
    }

    private fun stripClickableSpans(selectedText: CharSequence?): CharSequence {
        // Null input gives an empty result.
        selectedText ?: return ""
        var result: CharSequence = ""
        try {
            val builder = SpannableStringBuilder(selectedText)
            val clickableSpans = builder.getSpans(0, builder.length, BaseLinkSpan::class.java)
            val resultBuilder = SpannableStringBuilder()
            // 出错时保留已拼接的部分
            result = resultBuilder
            // Keeps only characters outside every BaseLinkSpan by testing each index against every
            // span. For "see link here" with a span over indices 4 to 8, the result is "see
            // here". Appended chars carry no spans.
            for (i in builder.indices) {
                var inSpan = false
                for (span in clickableSpans) {
                    val start = builder.getSpanStart(span)
                    val end = builder.getSpanEnd(span)
                    if (i in start until end) {
                        inSpan = true
                        break
                    }
                }
                if (!inSpan) {
                    resultBuilder.append(builder[i])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Blank-line collapsing runs on the result whether it is complete or partial.
        return collapseBlankLines(result)
    }

    private fun getSelectedLength(): Int = selectedText?.length ?: 0

    private fun selectTextFromMenu(textView: TextView, position: Int) {
        dismissSelectPop()
        // Replaces the current pop with a copy pop at the last touch point; no preset text is
        // given.
        showSelectTextHelper(textView, outerItemPos = position)
    }

    /**
     * 通用：从 itemView 向上找 AItemMdRV → 取 mChatAnswerMdItemCallback
     */
    private fun findChatCallback(): ChatItemCallback? {
        // Climbs the view parents until it finds an AItemMdRV. If the holder is detached or has no
        // such ancestor, the result is null and every callback-dependent action quietly does
        // nothing.
        var view = itemView.parent as? View
        while (view != null && view !is AItemMdRV) {
            view = view.parent as? View
        }
        return (view as? AItemMdRV)?.mChatAnswerMdItemCallback
    }

    /**
     * 通用 TTS 样式
     */
    private fun getTtsStyle(isPlaying: Boolean): Triple<Int, Int, Int> {
        // Returns the icon, string and color resources for the TTS item; in this class it is only
        // called with false, which gives the idle style.
        val icon = if (isPlaying) R.drawable.icon_chat_pop_tts_off
        else R.drawable.icon_chat_pop_tts_default
        val text = if (isPlaying) R.string.select_text_pop_tts_ing
        else R.string.select_text_pop_tts
        val color = if (isPlaying) ColorUtils.getColor(R.color.color_AC9FFF)
        else ColorUtils.getColor(R.color.white)
        return Triple(icon, text, color)
    }
}

/*
 * Shows an action menu for a TextView's text. showWithText picks a range, paints it with a
 * BackgroundColorSpan and tells the listener. It then builds a grid of the Builder's items and
 * shows it in a PopupWindow at the touch point. The span, window and adapter are kept as state:
 * both the window's dismiss listener and dismiss() clear the span. updateTtsStyle later restyles
 * the read-aloud entry through the adapter made by the most recent show.
 */
package com.ixvatia.view.selectV2

import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.common.R

/**
 * The pop shown over a long-pressed text: the text is selected (all of it, the chat's selection
 * range, or the given value) and highlighted, and a menu of actions shows at the touch point.
 * The cursor handles and magnifier settings are kept; no handles are drawn.
 */
class SelectPop private constructor(private val builder: Builder) {

    /**
     * In this class, showWithText calls onTextSelected and then onShowPop, and dismiss() calls
     * onDismiss; a window closed by an outside touch does not reach onDismiss.
     */
    interface Listener {
        fun onDismiss()
        fun onClick()
        fun onTextSelected(selected: CharSequence?, startOffset: Int, endOffset: Int)
        fun onShowPop()
        fun onTextClick(tv: View?, selected: CharSequence?)
        fun onScrolling()
        fun onReset()
        fun onLongClick(v: View?)
        fun onSelectAll(value: String?)
    }

    /**
     * One menu entry: icon and text are resource ids, and action runs when its cell is clicked.
     */
    internal class Item(val icon: Int, val text: Int, val action: () -> Unit)

    class Builder(internal val textView: TextView) {
        internal val items = mutableListOf<Item>()
        /**
         * Read as an ARGB int by BackgroundColorSpan.
         */
        internal var selectedColor = 0x3300A0FF
        internal var cursorHandleColor = 0
        internal var cursorHandleSize = 0f
        internal var popMode = 0
        internal var selectAll = false
        internal var scrollShow = false
        internal var magnifierShow = false
        internal var cursorMode = 0
        internal var popDelay = 0
        internal var ignoreSpan: Class<*>? = null
        /**
         * Columns of the menu grid; showWithText clamps this to between 1 and the item count.
         */
        internal var spanCount = 4
        /**
         * A drawable resource id; 0 selects the built-in dark background.
         */
        internal var popBackground = 0
        internal var popArrow = 0
        /**
         * Start (inclusive) and end (exclusive) offsets into the text; used only when they are in
         * bounds and no given value was found.
         */
        internal var selectionRange: Pair<Int, Int>? = null

        fun setCursorHandleColor(color: Int) = apply { cursorHandleColor = color }
        fun setCursorHandleSize(size: Float) = apply { cursorHandleSize = size }
        fun setSelectedColor(color: Int) = apply { selectedColor = color }
        fun setPopMode(mode: Int) = apply { popMode = mode }
        fun setSelectAll(value: Boolean) = apply { selectAll = value }
        fun setScrollShow(value: Boolean) = apply { scrollShow = value }
        fun setMagnifierShow(value: Boolean) = apply { magnifierShow = value }
        fun setCursorMode(mode: Int) = apply { cursorMode = mode }
        fun setPopDelay(delay: Int) = apply { popDelay = delay }
        fun setIgnoreSpan(span: Class<*>) = apply { ignoreSpan = span }
        fun addItem(icon: Int, text: Int, action: () -> Unit) = apply { items += Item(icon, text, action) }
        fun setPopSpanCount(count: Int) = apply { spanCount = count }
        fun setPopStyle(background: Int, arrow: Int) = apply { popBackground = background; popArrow = arrow }
        fun setSelectionRange(range: Pair<Int, Int>?) = apply { selectionRange = range }
        fun build() = SelectPop(this)
    }

    private var listener: Listener? = null
    private var window: PopupWindow? = null
    private var highlight: BackgroundColorSpan? = null
    private var adapter: SelectTextPopAdapter? = null

    fun setSelectListener(listener: Listener) {
        this.listener = listener
    }

    /** Selects and shows the menu at ([x], [y]) in the text view; false when the view isn't shown. */
    fun show(x: Int, y: Int): Boolean = showWithText(x, y, null)

    /** As [show], selecting the first occurrence of [value] when it is given and found. */
    fun showWithText(x: Int, y: Int, value: String?): Boolean {
        val tv = builder.textView
        // A detached view has no window to anchor the menu to, so the call returns false instead.
        if (!tv.isAttachedToWindow) return false
        val text = tv.text ?: return false
        var start = 0
        var end = text.length
        // An empty or missing value counts as not found (-1). For example, text "hello world" with
        // value "world" gives 6, so the selection is 6..11.
        val found = value?.takeIf { it.isNotEmpty() }?.let { text.indexOf(it) } ?: -1
        val range = builder.selectionRange
        // A found value takes priority over selectionRange. The range applies only if 0 <= first
        // <= second <= text length; otherwise the whole text stays selected, e.g. (3, 99) on 20
        // characters selects 0..20.
        if (found >= 0) {
            start = found
            end = found + value!!.length
        } else if (range != null && range.first in 0..range.second && range.second <= text.length) {
            start = range.first
            end = range.second
        }
        // Only Spannable text can take the span; for plain text the selection is still reported
        // but nothing is painted.
        if (text is Spannable) {
            highlight = BackgroundColorSpan(builder.selectedColor).also {
                text.setSpan(it, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // end is exclusive, as subSequence expects.
        listener?.onTextSelected(text.subSequence(start, end), start, end)
        // Labels are resolved to text here, and each entry gets -1 as its third value.
        val menuItems = builder.items.map { Triple(it.icon, tv.context.getString(it.text), -1) }.toMutableList()
        val menuAdapter = SelectTextPopAdapter(tv.context, menuItems)
        // The clicked position maps back to the builder's items by index; getOrNull ignores a
        // position outside the list.
        menuAdapter.setOnItemClickListener { builder.items.getOrNull(it)?.action?.invoke() }
        adapter = menuAdapter
        val menu = RecyclerView(tv.context)
        // Clamped to 1..item count (at least 1), e.g. 4 columns with 2 items become 2, and with no
        // items the grid gets 1.
        menu.layoutManager = GridLayoutManager(tv.context, builder.spanCount.coerceIn(1, menuItems.size.coerceAtLeast(1)))
        menu.adapter = menuAdapter
        // Uses the drawable resource when popBackground is set, otherwise a dark translucent
        // colour.
        menu.background = builder.popBackground.takeIf { it != 0 }?.let { ContextCompat.getDrawable(tv.context, it) }
            ?: ColorDrawable(0xE6000000.toInt())
        // Not focusable, so the text view keeps input, while outside touches close the window.
        val pop = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        pop.isOutsideTouchable = true
        // Clears the highlight however the window closes, including outside touches that never go
        // through dismiss().
        pop.setOnDismissListener { clearHighlight() }
        // showAsDropDown places the window below the anchor, so subtracting the view's height
        // turns y into an offset from the view's top. For example, a touch at y 40 on a 100-px
        // view gives -60, which places the menu 40 px below the top.
        pop.showAsDropDown(tv, x, y - tv.height)
        window = pop
        listener?.onShowPop()
        return true
    }

    /** Restyles the read-aloud item (its icon, label and label colour) as reading starts or stops. */
    fun updateTtsStyle(style: Triple<Int, Int, Int>) {
        // Does nothing before the first show, since the adapter is made there.
        val menu = adapter ?: return
        val context = builder.textView.context
        // Matching is on the label each item was added with. updateItem changes only the adapter's
        // copy, so the entry is found on every call whichever style it last had.
        val ttsLabels = setOf(R.string.select_text_pop_tts, R.string.select_text_pop_tts_ing)
        builder.items.forEachIndexed { index, item ->
            if (item.text in ttsLabels) menu.updateItem(index, Triple(style.first, context.getString(style.second), style.third))
        }
    }

    /**
     * Closing the window triggers its listener, which already clears the highlight; the
     * clearHighlight call that follows then finds nothing to do, and the listener is told last.
     */
    fun dismiss() {
        window?.dismiss()
        window = null
        clearHighlight()
        listener?.onDismiss()
    }

    private fun clearHighlight() {
        // The span is nulled after the first clear, so repeated calls do nothing.
        val span = highlight ?: return
        (builder.textView.text as? Spannable)?.removeSpan(span)
        highlight = null
    }
}

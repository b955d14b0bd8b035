/*
 * Shows one single-line tag TextView per Feedback in a wrapping row, with at most one tag selected
 * at a time. selectedItems holds zero or one entry, and selectedIndex is that entry's child
 * position, or -1. A click either moves the selection to the clicked tag or clears it when the tag
 * was already selected. It then swaps the background drawables and reports the list through
 * SelectionCallback. getSelectItem exposes the same list the callback receives.
 */
package com.ixvatia.common.view.feedback

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.ixvatia.common.R
import com.ixvatia.wanyu.data.Feedback
import ext.getColorCompat as color
import ext.dp
import text.TextFormatter
import timber.log.Timber

class FeedbackFlexboxLayout(
    context: Context?,
    attrs: AttributeSet?
) : FlexboxLayout(context, attrs) {

    /**
     * Tags flow left to right and wrap onto new lines when a row is full.
     */
    init {
        setFlexDirection(FlexDirection.ROW)
        setFlexWrap(FlexWrap.WRAP)
        setJustifyContent(JustifyContent.FLEX_START)
    }

    private val selectedItems = mutableListOf<Feedback>()
    /**
     * -1 means nothing is selected, which keeps the range check in the click handler false.
     */
    private var selectedIndex = -1

    fun interface SelectionCallback {
        fun call(selectedItems: MutableList<Feedback>)
    }

    fun renderTags(
        tags: List<Feedback>,
        callback: SelectionCallback
    ) {
        removeAllViews()

        tags.forEachIndexed { index, tag ->
            val view = TextView(context).apply {
                gravity = Gravity.CENTER
                text = TextFormatter.format(tag.content)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(context.color(R.color.color_black_normal))
                setPadding(
                    12.dp,
                    10.dp,
                    12.dp,
                    10.dp
                )
                // Long options are cut to one line with an ellipsis at the end.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END

                setBackgroundResource(R.drawable.bot_chat_feedback_item_bg)

                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // 防止重复点击事件
                        val clickTag = getTag(com.ixvatia.base.R.id.id_tag_click)
                        // The view's tag stores the time of the last accepted click, and later
                        // clicks within 600 ms are ignored. For example, after an accepted click
                        // at 10,000 ms, a click at 10,400 is dropped and one at 10,700 is handled.
                        // The time is kept per tag view, so quick clicks on different tags are
                        // each handled.
                        if (clickTag == null || SystemClock.elapsedRealtime() - clickTag.toString()
                                .toLong() > 600
                        ) {
                            setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())

                            if (selectedItems.isNotEmpty()
                                && selectedIndex in tags.indices
                            ) {
                                // Child order matches tag order because renderTags removes all
                                // children and adds them in list order.
                                val oldView = getChildAt(selectedIndex) as TextView
                                oldView.setBackgroundResource(R.drawable.bot_chat_feedback_item_bg)
                                // Clicking the selected tag again deselects it and reports an
                                // empty list.
                                if (selectedIndex == index) {
                                    selectedItems.clear()
                                    selectedIndex = -1
                                    callback.call(selectedItems)

                                    Timber.d("FeedbackFlexboxLayout click cancel return")

                                    return
                                }
                            }

                            // 需要更换选中
                            selectedItems.clear()
                            // The list is cleared just before this, so it never holds more than
                            // one tag.
                            selectedItems.add(tag)
                            // Example: if tag 2 is selected and tag 4 is clicked, tag 2's
                            // background is reset, the list becomes [tag 4] and selectedIndex
                            // becomes 4.
                            setBackgroundResource(R.drawable.bot_chat_feedback_item_bg_select)

                            selectedIndex = index

                            Timber.d("FeedbackFlexboxLayout click change")
                            // The callback receives the same mutable list instance on every call.
                            callback.call(selectedItems)
                        }
                    }
                })
            }

            val itemLayoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Adjacent tags end up 12dp apart horizontally and 10dp apart vertically, since
                // each side contributes its own margin.
                setMargins(
                    6.dp,
                    5.dp,
                    6.dp,
                    5.dp
                )
            }

            addView(view, itemLayoutParams)
        }
    }

    fun getSelectItem(): List<Feedback> {
        // Because this returns the internal mutable list, later clicks change what a caller is
        // holding.
        return selectedItems
    }
}

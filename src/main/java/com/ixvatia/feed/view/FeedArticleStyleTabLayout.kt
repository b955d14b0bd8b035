package com.ixvatia.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import li.b_2

/**
 * The switch between versions of a card's article: one tab per [FeedLabelTab] of [tabData], the
 * first selected; tapping another selects it and tells [tabSelectListener] (a), tapping the selected
 * one tells it again (b).
 */
class FeedArticleStyleTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var tabSelectListener: b_2? = null

    var currentTab: Int = 0
        private set

    var tabData: List<FeedLabelTab>? = null
        set(value) {
            field = value
            currentTab = 0
            removeAllViews()
            value?.forEachIndexed { index, tab ->
                addView(TextView(context).apply {
                    text = tab.label.orEmpty()
                    gravity = Gravity.CENTER
                    isSelected = index == currentTab
                    setPadding(24, 8, 24, 8)
                    setOnClickListener { select(index) }
                })
            }
        }

    init {
        orientation = HORIZONTAL
    }

    private fun select(index: Int) {
        if (index == currentTab) {
            tabSelectListener?.b(index)
            return
        }
        currentTab = index
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == index
        }
        tabSelectListener?.a(index)
    }
}

package com.ixvatia.chat.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off (an empty or logged-out list
 * shouldn't scroll); null gives the default behaviour back.
 */
class NoScrollLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var canScroll: Boolean? = null

    fun setCanScroll(canScroll: Boolean?) {
        this.canScroll = canScroll
    }

    override fun canScrollVertically(): Boolean = canScroll ?: super.canScrollVertically()
}

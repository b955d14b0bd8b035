/*
 * A vertical chat list whose item adapter is wrapped by QuickAdapterHelper, adding a header with
 * the first remote input-bar tip and a trailing spacer. Item animations are off, and dividers are
 * transparent gaps sized from a dimen. Scroll callbacks record whether the list sits at its
 * bottom.
 */
package com.ixvatia.chat.ui.chat.rv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config3.RemoteConfig
import com.chad.library.adapter4.QuickAdapterHelper
import com.ixvatia.chat.R
import divider.DividerBuilder
import divider.DividerBuilder2

class ChatRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    constructor(context: Context) : this(context, null)

    var cardChat4BookId: String? = null

    var cardChat4CardId: String? = null

    var cardChat4CardType: Int? = null

    /**
     * Holds the concrete LinearLayoutManager so onScrolled can call its position lookups without a
     * cast.
     */
    private var layoutManager: LinearLayoutManager
    internal var mAdapter: ChatRecyclerViewAdapter
    private val concatAdapter: QuickAdapterHelper
    private var isAtBottom = false // 底部标记

    init {
        // 初始化逻辑
        layoutManager = LinearLayoutManager(context)
        setLayoutManager(layoutManager)
        mAdapter = ChatRecyclerViewAdapter(context)
        // The helper's combined adapter is what gets attached, so layout positions include the
        // header and the spacer.
        concatAdapter = QuickAdapterHelper.Builder(mAdapter).build()

        // 头部提示与底部占位
        concatAdapter.addBeforeAdapter(
            0,
            EmptyHeaderAdapter(
                height = 0,
                tip = RemoteConfig.instance.chatInputBarTips.firstOrNull()?.content
            )
        )
        // Because the trailing spacer is last, onScrolled's last-position check refers to the
        // spacer.
        concatAdapter.addAfterAdapter(EmptyHeaderAdapter())

        setAdapter(concatAdapter.adapter)
        setItemAnimator(null)
        // Color 0 is transparent, so the divider only adds spacing.
        val dividerItemDecoration = DividerBuilder2.from(context)
            .color(0)
            .build()
        DividerBuilder.withSize(
            itemDecoration = dividerItemDecoration,
            dividerSizePx = context.resources.getDimensionPixelSize(R.dimen.chat_page_rv_item_divider_size)
        )
            .build()
            .addTo(this)
        isAtBottom = true

    }

    override fun onScrolled(dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisibleItemPosition == totalItemCount - 1) {
            val view = layoutManager.findViewByPosition(lastVisibleItemPosition)
            // Counts as at bottom only when the last item's bottom is within 1 px of the view
            // height; with a height of 1000, 1001 passes and 1002 fails.
            if (view != null && view.bottom - measuredHeight <= 1) {
                isAtBottom = true
                return
            }
        }
        isAtBottom = false
    }
}

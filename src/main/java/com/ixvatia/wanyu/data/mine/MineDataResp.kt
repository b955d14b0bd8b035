package com.ixvatia.wanyu.data.mine

import com.ixvatia.model.feed.FeedRequestType

/**
 * A page of the user's liked or favourite items (core/user/reactions/list/v1).
 */
data class MineDataResp(
    val list: List<MineDataItemResp>? = null,
    val hasMore: Boolean? = null
) {
    /**
     * The items of this page, each stamped with the stream and its index; a card of a kind this
     * version can't show is left out.
     */
    fun getDisplayShowList(requestType: FeedRequestType): List<MineDataItemResp> =
        list.orEmpty().mapIndexedNotNull { index, item ->
            if (item.isCard()) {
                item.takeIf { it.card.writeBack(requestType, index) != null }
            } else {
                item.also { it.chat.analyticsIndex = index.toString() }
            }
        }
}

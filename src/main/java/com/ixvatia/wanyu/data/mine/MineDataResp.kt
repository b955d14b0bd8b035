package com.ixvatia.wanyu.data.mine

import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedRequestType

/**
 * A page of the user's liked or favourite items (core/user/reactions/list/v1).
 */
data class MineDataResp(
    val list: List<FeedItem>? = null,
    val hasMore: Boolean? = null
) {
    /** The items of this page, each stamped with the stream and its index. */
    fun getDisplayShowList(requestType: FeedRequestType): List<FeedItem> =
        list.orEmpty().mapIndexedNotNull { index, item -> item.writeBack(requestType, index) }
}

package com.ixvatia.wanyu.data.mine

import com.ixvatia.model.feed.FeedRequestType

/**
 * A page of the profile's liked or favourite entries (core/user/reactions/list/v1).
 */
data class MineDataResp(
    val list: List<MineDataItemResp>? = null,
    val hasMore: Boolean = false,
) {
    /** The entries the profile can show (chats, cards, encyclopedia entries), in list order. */
    fun getDisplayShowList(requestType: FeedRequestType): List<MineDataItemResp> =
        list.orEmpty().filter { it.isChat() || it.isCard() || it.isBaike() }
}

/*
 * Extra info for feed requests, with realShowList defaulting to CardActionManager's show queue
 * when each instance is built.
 */
package com.ixvatia.feed.network.data

import com.ixvatia.feed.utils.action.CardActionManager

data class FeedExtraInfoReq(
    val realShowList: List<String>? = CardActionManager.getShowQueue(),
    var firstLoad: Int = 0,
    var installedAppData : String? = null,
    var after_chat_load: Int = 0
){
    companion object {
        private var feedFirstLoad = true
        const val PROPERTY_NAME_AFTER_CHAT_LOAD = "after_chat_load"

        fun createFeedExtraInfoReq(): FeedExtraInfoReq {
            return FeedExtraInfoReq().apply {
                // The companion flag is shared, so only the first factory call yields firstLoad 1
                // and later calls yield 0.
                firstLoad = if (feedFirstLoad) { feedFirstLoad = false; 1 } else 0
            }
        }
    }
}

package com.ixvatia.feed.network.data

import java.io.Serializable

/**
 * 图文流 发送给后端的标签数据
 */
data class FeedLabelReq(
    /**
     * 标签 key
     */
    var key: String? = null,

    /**
     * 标签 content
     */
    var content: String? = null,

    /**
     * 标签 type
     */
    var type: Int = 0
) : Serializable

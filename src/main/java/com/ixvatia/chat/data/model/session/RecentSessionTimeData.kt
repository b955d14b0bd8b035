package com.ixvatia.chat.data.model.session

import com.ixvatia.model.chat.IRecentSessionData

/**
 * 历史会话
 *
 */
data class RecentSessionTimeData(
    /***会话标题*/
    var title: String = "",
    var top: Boolean = false

) : IRecentSessionData

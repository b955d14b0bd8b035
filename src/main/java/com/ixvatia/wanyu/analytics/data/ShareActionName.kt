package com.ixvatia.wanyu.analytics.data

/**
 * Share channel as analytics names it (reported by name).
 */
enum class ShareActionName {
    wechat,
    friend_circle,
    copy_link,
    system_share
}

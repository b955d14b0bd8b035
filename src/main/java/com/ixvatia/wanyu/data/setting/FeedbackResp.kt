package com.ixvatia.wanyu.data.setting

/** Answer of a feedback upload. */
data class FeedbackResp(
    val feedbackId: String? = null
)

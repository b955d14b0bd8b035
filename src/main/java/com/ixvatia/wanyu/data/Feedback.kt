package com.ixvatia.wanyu.data

/**
 * A feedback or report reason offered as a tag (remote config feedbacks, cardFeedbackOptions,
 * chatFeedbackOptions).
 */
data class Feedback(
    val content: String? = null
)

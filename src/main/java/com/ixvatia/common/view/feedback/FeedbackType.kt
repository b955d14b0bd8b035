package com.ixvatia.common.view.feedback

/**
 * What [FeedbackBottomDialog] reports on; each picks its option list from the remote config
 * (dislike: feedbacks, card report: cardFeedbackOptions, chat report: chatFeedbackOptions).
 */
enum class FeedbackType {
    ChatReport,
    Dislike,
    CardReport,
}

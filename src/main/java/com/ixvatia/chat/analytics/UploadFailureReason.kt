package com.ixvatia.chat.analytics

/**
 * Why the pages of a question's links were not attached: the upload or the fetch ran out of time,
 * or the fetch gave nothing.
 */
enum class UploadFailureReason {
    failTimeoutUpload,
    failTimeoutCrawler,
    failCrawlerEmpty
}

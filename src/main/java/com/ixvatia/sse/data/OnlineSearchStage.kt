package com.ixvatia.sse.data

/**
 * Step of an online search, as the server names it in OnlineSearchDetail.stage.
 */
enum class OnlineSearchStage {
    search,
    webSearchKeywords,
    webSearchDetail,
    onlineSearchEnd
}

package com.ixvatia.common.view.jsbridge

/**
 * What a page's bridge calls ask of the screen that shows it; a screen overrides what it can
 * answer. By default nothing is known.
 */
open class JsBridgeCallback {
    /** The recommendation line of card [cid] (the page's own card when null or empty). */
    open fun getFeedRecommendInfo(cid: String?): FeedRecommendInfo? = null
}

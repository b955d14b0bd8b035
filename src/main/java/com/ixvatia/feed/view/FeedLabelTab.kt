package com.ixvatia.feed.view

/**
 * One version of a card's article in the style switch: its [label], and the content it shows,
 * carried as the tab's [tag].
 */
class FeedLabelTab(val label: String?) {
    var content: String? = null

    val tag: Any?
        get() = content
}

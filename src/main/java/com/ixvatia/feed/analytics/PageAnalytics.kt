/*
 * Base class for page-level trackers: subclasses implement share and feed-item tracking and can
 * start their events from buildBaseJson.
 */
package com.ixvatia.feed.analytics

import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.wanyu.analytics.data.ShareActionName
import org.json.JSONObject

abstract class PageAnalytics(
    val page: Page,
    val referPage: Page? = null
) {

    /**
     * A missing referPage is sent as an empty string rather than being left out.
     */
    fun buildBaseJson(type: String): JSONObject {
        return JSONObject()
            .put("bhv_type", type)
            .put("page", page.name)
            .put("refer_page", referPage?.name ?: "")
    }

    abstract fun trackShareAction(action: ShareActionName, bean: FeedBaseBean)

    abstract fun trackFeedItem(bean: FeedBaseBean)
}

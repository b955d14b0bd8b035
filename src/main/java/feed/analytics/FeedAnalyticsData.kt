/*
 * Mutable per-card tracking state; every field stays null until a tracker fills it.
 */
package feed.analytics

import app.card.FeedListener
import com.ixvatia.model.feed.FeedBaseBean

data class FeedAnalyticsData(
    var feedDetailAnalytics: FeedListener? = null,
    var cardItem: FeedBaseBean? = null,
    var feedStarTime: Long? = null,
)

/*
 * Measures how long a feed card stays in view and reports that time to a page-specific listener.
 * Implementers only supply the data holder. Calls must go bindCardPage, startTracking, then
 * stopTracking, and while the holder is null every step does nothing.
 */
package feed.analytics

import app.card.CardFactory
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean

interface FeedAnalyticsTracker {
    /**
     * 绑定卡片数据和页面信息
     */
    fun bindCardPage(cardItem: FeedBaseBean, page: Page) {
        getAnalyticsData()?.cardItem = cardItem
        getAnalyticsData()?.feedDetailAnalytics = CardFactory().createCard(page)
    }

    /**
     * 获取页面来源（默认为 null）
     */
    fun getPageSource(): String? = null

    /**
     * 获取埋点数据
     */
    fun getAnalyticsData(): FeedAnalyticsData?

    /**
     * 记录开始浏览的时间
     */
    fun startTracking() {
        getAnalyticsData()?.feedStarTime = System.currentTimeMillis()
    }

    /**
     * 上报停留时长
     */
    fun stopTracking() {
        val card = getAnalyticsData()?.cardItem
        val startTime = getAnalyticsData()?.feedStarTime
        // Reports nothing unless a card was bound and tracking was started; the start time is not
        // cleared, so a second stop measures from the same start.
        if (card != null && startTime != null) {
            val duration = System.currentTimeMillis() - startTime
            getAnalyticsData()?.feedDetailAnalytics?.feedStayDuration(
                card,
                duration,
                getPageSource()
            )
        }
    }
}

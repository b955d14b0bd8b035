package analytics

import com.didi.drouter.api.DRouter

/**
 * Finds the analytics service DRouter registers under AnalyticsService; null when none is.
 */
object AnalyticsManager {
    fun currentService(): AnalyticsService? = DRouter.build(AnalyticsService::class.java).getService()
}

package config

import app.config3.RemoteConfig

/** The feed's settings from the remote config. */
object FeedConfig {
    /** How many cards before the end of the list the next page is asked for. */
    fun getLoadMorePreloadCount(): Int = RemoteConfig.feedListPreloadThreshold

    /** Seconds in the background after which the feed reloads when it shows again. */
    fun getFeedBgRefreshTime(): Long = RemoteConfig.feedBackgroundRefreshTime
}

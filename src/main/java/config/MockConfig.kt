package config

import debug.DebugStore

/** Debug switches for mock data. */
object MockConfig {
    /** Whether the feed mixes mock access levels and ads into its cards (debug panel). */
    fun isMockFeedEnabled(): Boolean = DebugStore.get("mock_feed_enabled", false)
}

package app.exposure

/**
 * Whether event tracking is on, as AnalyticsTracker.init set it.
 */
object SdkSettings {
    @Volatile
    var enabled: Boolean = false
}

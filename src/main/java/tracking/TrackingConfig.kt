package tracking

/**
 * Where a reporter reads its switches and settings (remote config keys).
 */
interface TrackingConfig {
    fun isEnabled(): Boolean

    fun getConfigValue(key: String): Any?
}

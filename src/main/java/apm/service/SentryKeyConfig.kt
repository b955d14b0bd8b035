/*
 * Carries the DSN and production-HTTP flag that SentryReporter copies into its options.
 */
package apm.service

/**
 * Sentry 的 DSN 配置。
 */
data class SentryKeyConfig(
    private val dsn: String,
    private val isHttpPrd: Boolean
) {
    fun getDsn(): String = dsn
    fun isHttpPrdActive(): Boolean = isHttpPrd
}

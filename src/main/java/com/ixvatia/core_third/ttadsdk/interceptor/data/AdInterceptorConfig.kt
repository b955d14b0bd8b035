/*
 * Holds the interceptor's settings, and Builder is the only way to make one. A built config is
 * always enabled, keeps the blacklist paths in insertion order without duplicates, and uses
 * AllowAllStrategy unless another strategy is set.
 */
package com.ixvatia.core_third.ttadsdk.interceptor.data

import com.ixvatia.core_third.ttadsdk.interceptor.AllowAllStrategy
import com.ixvatia.core_third.ttadsdk.interceptor.InterceptStrategy

/** What the ad interceptor reads: its switch, the paths it leaves alone and its rate strategy. */
class AdInterceptorConfig private constructor(
    val isEnabled: Boolean,
    private val blacklistPaths: Set<String>,
    val strategy: InterceptStrategy
) {
    /**
     * Matching is by prefix: an entry "/ad" covers "/ad/feed" and also "/adx".
     */
    fun isInBlacklist(path: String): Boolean = blacklistPaths.any { path.startsWith(it) }

    class Builder {
        private val paths = LinkedHashSet<String>()
        private var strategy: InterceptStrategy = AllowAllStrategy()

        fun addBlacklistPaths(paths: List<String>) = apply { this.paths.addAll(paths) }
        fun setStrategy(strategy: InterceptStrategy) = apply { this.strategy = strategy }
        fun build() = AdInterceptorConfig(true, paths, strategy)
    }
}

/*
 * Holds one process-wide LeakConfig that any thread may replace; @Volatile makes each new value
 * visible to other threads.
 */
package leakcanary

object LeakConfigHolder {
    data class LeakConfig(
        @Deprecated("Add to LeakCanary.config.eventListeners instead")
        val onHeapAnalyzedListener: Any? = null,
        val eventListeners: List<EventListener> = emptyList()
    ) {
        /**
         * Prints the type as Config, not LeakConfig.
         */
        override fun toString(): String =
            "Config(onHeapAnalyzedListener=$onHeapAnalyzedListener, eventListeners=$eventListeners)"
    }

    @JvmStatic
    @Volatile
    var config: LeakConfig = LeakConfig()
}

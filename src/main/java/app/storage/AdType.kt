package app.storage

/**
 * The state of the config sync (CacheManager.getSyncState): not started, a request running, or
 * the last sync's outcome.
 */
enum class AdType {
    IDLE,
    REQUESTING,
    SUCCESS,
    FAILED
}

package app.bot

/**
 * Where a bot write goes: the in-memory cache, the persistent store (MMKV), or both.
 */
enum class CacheTarget {
    MEMORY_ONLY,
    DATABASE_ONLY,
    BOTH
}

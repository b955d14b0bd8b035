package app.bot

/**
 * Where a bot read looks: memory only, memory then the persistent store, or the store only.
 */
enum class BotCacheMode {
    MEMORY_ONLY,
    MEMORY_FIRST,
    DATABASE_ONLY
}

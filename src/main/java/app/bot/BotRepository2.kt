package app.bot

import com.ixvatia.model.chat.BotItem

interface BotRepository2 {
    fun getBot(botId: String, source: BotCacheMode = BotCacheMode.MEMORY_FIRST): BotItem?
    fun putBot(bot: BotItem, target: CacheTarget = CacheTarget.BOTH)
    fun putBots(bots: List<BotItem>, target: CacheTarget = CacheTarget.BOTH)
    fun deleteBot(botId: String, target: CacheTarget = CacheTarget.BOTH)
    fun clear(target: CacheTarget = CacheTarget.BOTH)
    fun getMainBot(source: BotCacheMode = BotCacheMode.MEMORY_FIRST): BotItem?
    fun putMainBot(bot: BotItem, target: CacheTarget = CacheTarget.BOTH)
    suspend fun initialize()

    companion object {
        fun getInstance(): BotRepository2 {
            return defaultStore.value
        }

        // Created on the first getInstance call; Kotlin's default lazy is synchronized, so concurrent
        // first calls get one instance.
        private val defaultStore = lazy { MmkvBotRepository() }
    }
}

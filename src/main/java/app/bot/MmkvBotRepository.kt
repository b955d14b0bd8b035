/*
 * Keeps chat bots as JSON strings in one MMKV store, mirrored in an in-memory map; both live in
 * the companion, so every instance shares them. Each public call builds a string key and goes
 * through readBot or writeBot, where the mode or target picks the map, the store or both. Reads
 * that reach the store put the decoded bot into memory. Storage and JSON failures are printed and
 * swallowed, not thrown.
 */
package app.bot

import com.google.gson.Gson
import com.ixvatia.model.chat.BotItem

class MmkvBotRepository : BotRepository2 {

    companion object {
        private const val MMKV_ID = "mmkv_id_chat_bot"
        private const val KEY_FORMAT = "mmkv_key_chat_bot_%s"
        private const val MAIN_BOT_ID = "main-bot"

        /**
         * Opened on first use; clear empties this whole store.
         */
        private val mmkv by lazy { com.tencent.mmkv.MMKV.mmkvWithID(MMKV_ID) }

        private val memoryCache by lazy {
            java.util.concurrent.ConcurrentHashMap<String, BotItem>()
        }

        private val gson by lazy {
            Gson()
        }
    }

    override fun getBot(botId: String, source: BotCacheMode): BotItem? {
        return readBot(key = botKey(botId), source = source)
    }

    override fun getMainBot(source: BotCacheMode): BotItem? {
        return readBot(key = mainBotKey(), source = source)
    }

    override fun putBot(bot: BotItem, target: CacheTarget) {
        writeBot(key = botKey(bot.id), bot = bot, target = target)
    }

    override fun putMainBot(bot: BotItem, target: CacheTarget) {
        writeBot(key = mainBotKey(), bot = bot, target = target)
    }

    /**
     * Writes one bot at a time, so if two bots share an id, the later one in the list is what
     * remains.
     */
    override fun putBots(bots: List<BotItem>, target: CacheTarget) {
        bots.forEach { bot ->
            putBot(bot = bot, target = target)
        }
    }

    override fun deleteBot(botId: String, target: CacheTarget) {
        val key = botKey(botId)
        // Memory is removed before storage, so under BOTH a failed storage removal leaves the bot
        // gone from memory but still readable from storage.
        when (target) {
            CacheTarget.MEMORY_ONLY -> memoryCache.remove(key)
            CacheTarget.DATABASE_ONLY -> {
                try {
                    mmkv.remove(key)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            CacheTarget.BOTH -> {
                memoryCache.remove(key)
                try {
                    mmkv.remove(key)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Clearing storage empties the whole MMKV store, so the main bot entry goes too.
     */
    override fun clear(target: CacheTarget) {
        when (target) {
            CacheTarget.MEMORY_ONLY -> memoryCache.clear()
            CacheTarget.DATABASE_ONLY -> {
                try {
                    mmkv.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            CacheTarget.BOTH -> {
                memoryCache.clear()
                try {
                    mmkv.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Nothing to load up front, since readBot fills the memory map on demand.
     */
    override suspend fun initialize() = Unit

    private fun readBot(key: String, source: BotCacheMode): BotItem? {
        // MEMORY_ONLY answers from the map alone, MEMORY_FIRST returns a map hit or falls through,
        // and any other mode goes straight to storage.
        when (source) {
            BotCacheMode.MEMORY_ONLY -> return memoryCache[key]
            BotCacheMode.MEMORY_FIRST -> {
                memoryCache[key]?.let { return it }
            }
            else -> Unit
        }
        // A missing key returns null without touching the memory map.
        if (!mmkv.contains(key)) {
            return null
        }
        return try {
            val data = gson.fromJson(mmkv.getString(key, ""), BotItem::class.java)
            // The decoded bot is cached in memory even under a mode that skipped the memory
            // lookup.
            memoryCache[key] = data
            data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun writeBot(key: String, bot: BotItem, target: CacheTarget) {
        when (target) {
            CacheTarget.MEMORY_ONLY -> memoryCache[key] = bot
            CacheTarget.DATABASE_ONLY -> {
                try {
                    mmkv.encode(key, gson.toJson(bot))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            CacheTarget.BOTH -> {
                memoryCache[key] = bot
                try {
                    mmkv.encode(key, gson.toJson(bot))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * For example, id 42 gives mmkv_key_chat_bot_42; a bot whose id is main-bot gets the same key
     * as the main bot.
     */
    private fun botKey(botId: String) = KEY_FORMAT.format(botId)

    private fun mainBotKey() = KEY_FORMAT.format(MAIN_BOT_ID)
}

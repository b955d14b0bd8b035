package cache

import com.ixvatia.model.feed.FeedItem

/** The ids of the cards the feed was last handed to show, newest page last. */
object FeedCardRecorder {
    private const val MAX = 200
    private val ids = ArrayDeque<String>()

    @Synchronized
    fun record(list: List<FeedItem>) {
        list.forEach { ids.addLast(it.cardId) }
        while (ids.size > MAX) ids.removeFirst()
    }

    @Synchronized
    fun recentCardIds(): List<String> = ids.toList()
}

package com.ixvatia.feed.utils.action.data

/**
 * The recently shown cards, oldest first, each with its exposure time, stay time and action labels.
 * Past [maxSize] cards the oldest is dropped; a card keeps at most [labelCapacity] labels.
 */
class FixedSizeLinkedHashMap(
    private val maxSize: Int,
    private val labelCapacity: Int,
) {
    private val map = object : LinkedHashMap<String, CardActionData>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CardActionData>?): Boolean {
            return size > maxSize
        }
    }

    /**
     * A card shown again keeps its labels and stay time and moves to the newest end with its new
     * exposure time.
     */
    @Synchronized
    fun add(data: CardActionData) {
        val old = map.remove(data.cardId)
        if (old != null) {
            data.addLabels(old.labels, labelCapacity)
            data.addStayTime(old.stayTime)
        }
        map[data.cardId] = data
    }

    /** Adds [time] to the stay time of a card shown before; unknown cards are ignored. */
    @Synchronized
    fun appStayTime(cardId: String, time: Long) {
        map[cardId]?.addStayTime(time)
    }

    /** Labels a card with [action], recording the card first when it was not shown before. */
    @Synchronized
    fun appendAction(cardId: String, action: CardRealAction) {
        val data = map[cardId] ?: CardActionData(cardId, System.currentTimeMillis()).also { map[cardId] = it }
        data.addLabel(action, labelCapacity)
    }

    @Synchronized
    fun clearAll() {
        map.clear()
    }

    /** The newest [count] cards that carry an action, newest first. */
    @Synchronized
    fun getNearestHasActionList(count: Int): List<CardActionData> {
        return map.values.filter { it.labels.isNotEmpty() }.reversed().take(count)
    }

    /** The newest [count] cards that carry an action, oldest first, as they are stored. */
    @Synchronized
    fun getHasActionList(count: Int): List<CardActionData> {
        return map.values.filter { it.labels.isNotEmpty() }.takeLast(count)
    }

    /** Puts back stored cards (oldest first) ahead of those recorded since. */
    @Synchronized
    fun restoredData(list: List<CardActionData>) {
        val current = LinkedHashMap(map)
        map.clear()
        list.forEach { map[it.cardId] = it }
        current.values.forEach { add(it) }
    }
}

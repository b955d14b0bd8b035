package com.ixvatia.badge.core

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import badge.BadgeCache
import com.ixvatia.badge.data.BadgeInfo
import com.ixvatia.model.BadgeNode
import org.json.JSONObject

/**
 * 角标：未读数按节点缓存（应用重启后仍在），变化时通知登记的监听者。
 */
object BadgeManager {

    private const val PREFS = "badge_cache"

    private var prefs: SharedPreferences? = null
    private val cache = MemoryBadgeCache()
    private val listeners = mutableListOf<BadgeEventListener>()

    /** 读回上次保存的角标。 */
    fun init(context: Context) {
        val store = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs = store
        cache.clear()
        store.all.forEach { (key, value) ->
            val json = runCatching { JSONObject(value.toString()) }.getOrNull() ?: return@forEach
            val node = nodeOf(key) ?: return@forEach
            val attrs = json.optJSONObject("attrs")?.let { a -> a.keys().asSequence().associateWith { a.getString(it) } }
            cache.put(BadgeInfo(node, json.optInt("count"), attrs))
        }
    }

    /** [owner] 销毁时自动注销。 */
    fun register(owner: LifecycleOwner, listener: BadgeEventListener) {
        listeners.add(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(listener)
            }
        })
    }

    /**
     * 写入角标：count 大于 0 为加上，否则清除。[clearOthers] 为 true 时先清掉其余全部角标。
     */
    fun updateBadges(badges: List<BadgeInfo>, clearOthers: Boolean) {
        if (clearOthers) {
            val ids = badges.map { it.id }.toSet()
            cache.getAll().values.filter { it.id !in ids }.forEach { remove(it) }
        }
        badges.forEach { badge ->
            if (badge.count > 0) {
                cache.put(badge)
                prefs?.edit()?.putString(badge.id, toJson(badge).toString())?.apply()
                notify(BadgeEvent(pathOf(badge), BadgeAction.ADDED, badge))
            } else {
                remove(badge)
            }
        }
    }

    private fun remove(badge: BadgeInfo) {
        cache.remove(badge.id)
        prefs?.edit()?.remove(badge.id)?.apply()
        notify(BadgeEvent(pathOf(badge), BadgeAction.CLEARED, badge))
    }

    private fun notify(event: BadgeEvent) {
        listeners.toList().forEach { it.onBadgeEvent(event) }
    }

    private fun pathOf(badge: BadgeInfo): String = when (val node = badge.badgeNode) {
        is BadgeNode.messageItem -> "${BadgeNode.recentConversations.key}.${node.conversationId}"
        else -> node.key
    }

    private fun nodeOf(key: String): BadgeNode? = when {
        key == BadgeNode.recentConversations.key -> BadgeNode.recentConversations
        key.startsWith("messageItem_") -> BadgeNode.messageItem(key.removePrefix("messageItem_"))
        else -> null
    }

    private fun toJson(badge: BadgeInfo) = JSONObject().apply {
        put("count", badge.count)
        badge.attrs?.let { put("attrs", JSONObject(it)) }
    }

    private class MemoryBadgeCache : BadgeCache {
        private val map = LinkedHashMap<String, BadgeInfo>()
        override fun clear() = map.clear()
        override fun put(badge: BadgeInfo) {
            map[badge.id] = badge
        }
        override fun remove(id: String) {
            map.remove(id)
        }
        override fun getAll(): Map<String, BadgeInfo> = map.toMap()
        override fun find(id: String): BadgeInfo? = map[id]
    }
}

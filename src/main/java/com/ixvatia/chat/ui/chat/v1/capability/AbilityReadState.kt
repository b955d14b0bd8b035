package com.ixvatia.chat.ui.chat.v1.capability

import com.ixvatia.model.chat.AbilityThemeDetail
import com.ixvatia.model.chat.AbilityThemeValueData
import com.ixvatia.model.chat.BotModel
import com.ixvatia.model.chat.CapabilityI
import com.ixvatia.utils.SpUtils

/**
 * Which capabilities, models and prompt theme values that carry a tip (needTips) the person has
 * not opened yet: each shows an unread dot until it is read, and a read one stays read across
 * starts.
 */
object AbilityReadState {

    private const val KEY_PREFIX = "ability_tip_read_"

    /** The dots of capabilities and models as their lists were last refreshed, by id. */
    private val itemUnread = HashMap<String, Boolean>()

    private fun isRead(key: String): Boolean = SpUtils.getInstance().getBoolean(KEY_PREFIX + key, false)

    private fun markRead(key: String) = SpUtils.getInstance().put(KEY_PREFIX + key, true)

    /** Takes [item]'s dot afresh from its tip and what was read, for the list about to show. */
    fun refresh(item: CapabilityI) {
        val id = item.id() ?: return
        itemUnread[id] = item.needTips() == true && !isRead(id)
    }

    fun hasUnreadItemTips(item: CapabilityI): Boolean {
        val id = item.id() ?: return false
        return itemUnread[id] ?: (item.needTips() == true && !isRead(id))
    }

    /** [item] was opened: its tip is read from now on. */
    fun updateItemTips(item: CapabilityI) {
        val id = item.id() ?: return
        markRead(id)
        itemUnread[id] = false
    }

    fun hasUnreadValueTips(value: AbilityThemeValueData): Boolean = value.unReadID?.let { !isRead(it) } == true

    /** [value] was opened ([read]): its tip is read from now on. */
    fun updateValueTips(value: AbilityThemeValueData, read: Boolean) {
        if (read) value.unReadID?.let { markRead(it) }
    }
}

/** Gives the theme values of a capability that carry a tip the ids their read state is kept by. */
object AbilityThemeChecker {
    fun refreshValueUnreadIds(theme: AbilityThemeDetail, capabilityId: String) {
        theme.value?.forEach { value ->
            value.unReadID = value.id?.takeIf { value.needTips == true }?.let { "$capabilityId/${theme.title}/$it" }
            value.groupValues?.forEach { sub ->
                sub.unReadID = sub.id?.takeIf { sub.needTips == true }?.let { "$capabilityId/${theme.title}/${value.id}/$it" }
            }
        }
    }
}

val AbilityThemeValueData.hasUnreadValueTips: Boolean get() = AbilityReadState.hasUnreadValueTips(this)

fun AbilityThemeValueData.updateValueTips(read: Boolean) = AbilityReadState.updateValueTips(this, read)

fun hasUnreadItemTips(item: CapabilityI): Boolean = AbilityReadState.hasUnreadItemTips(item)

/** The model was shown in the list of all models: its tip is read. */
fun BotModel.setGuideShown() = AbilityReadState.updateItemTips(this)

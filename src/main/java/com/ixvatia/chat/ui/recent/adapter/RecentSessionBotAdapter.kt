/*
 * Keeps the bots of loaded conversations, each id once and in the order first seen, and shows them
 * as one row holding a horizontal list. addBots and clearBots update the map and then the
 * adapter's single item. Binding that item fills the inner list, with an all-bots entry put first.
 * The inner adapter reports taps with their position, so the all-bots entry is index 0 and a bot's
 * index is one more than its place in the item list.
 */
package com.ixvatia.chat.ui.recent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.BaseSingleItemAdapter
import com.ixvatia.chat.R
import com.ixvatia.chat.utils.BotChatLauncher
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.model.chat.BotItem

/**
 * The header row of the recent conversation list: the entry to all bots, then the bots of the
 * conversations loaded so far. A click hands the bot and its index (0: all bots) to [onBotClick].
 */
class RecentSessionBotAdapter(private val onBotClick: (BotItem, Int) -> Unit) :
    BaseSingleItemAdapter<List<BotItem>, RecentSessionBotAdapter.VH>(emptyList()) {

    /**
     * Keyed by bot id: a repeated id is ignored, and insertion order is the order shown.
     */
    private val bots = LinkedHashMap<String, BotItem>()

    class VH(val list: RecyclerView) : RecyclerView.ViewHolder(list)

    /** Adds the bots of [sessions]' conversations that the row doesn't show yet. */
    fun addBots(sessions: List<BotItem>) {
        var changed = false
        sessions.forEach { bot ->
            if (bot.id.isNotEmpty() && !bots.containsKey(bot.id)) {
                bots[bot.id] = bot
                changed = true
            }
        }
        // The item is replaced only when a bot was added, so a page with no new bots leaves the
        // row untouched.
        if (changed) item = bots.values.toList()
    }

    fun clearBots() {
        bots.clear()
        item = emptyList()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(context).inflate(R.layout.view_recent_session_bot_list, parent, false)
        val list = view.findViewById<RecyclerView>(R.id.rvBotList)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = BotItemAdapter()
        return VH(list)
    }

    override fun onBindViewHolder(holder: VH, item: List<BotItem>?) {
        // Not kept in the map; made again at each bind with the id BotChatLauncher uses for the
        // all-bots entry.
        val allBots = BotItem(
            id = BotChatLauncher.allBotIdKey,
            name = holder.list.context.getString(R.string.chat_bot_all_title)
        )
        (holder.list.adapter as BotItemAdapter).submitList(listOf(allBots) + item.orEmpty())
    }

    private inner class BotItemAdapter : BaseQuickAdapter<BotItem, BotItemAdapter.BotVH>() {

        inner class BotVH(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_recent_session_bot, parent, false)
        ) {
            val avatar: ImageView = itemView.findViewById(R.id.ivBotAvatar)
            val name: TextView = itemView.findViewById(R.id.tvBotName)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = BotVH(parent)

        override fun onBindViewHolder(holder: BotVH, position: Int, item: BotItem?) {
            holder.name.text = item?.name ?: ""
            ImageLoader.loadAvatar(
                imageView = holder.avatar,
                url = item?.avatar,
                context = context,
                scene = ImageLoader.AvatarScene.Chat
            )
            holder.itemView.setOnClickListener {
                // Read when the tap happens, not at bind time, so the index matches the list as it
                // stands then; a position with no item ends the click.
                val index = holder.bindingAdapterPosition
                val bot = getItem(index) ?: return@setOnClickListener
                onBotClick(bot, index)
            }
        }
    }
}

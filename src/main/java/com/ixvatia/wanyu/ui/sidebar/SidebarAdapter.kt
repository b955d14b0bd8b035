/*
 * Displays a sidebar list made of three row kinds: action entries, section headers and recent
 * conversations. Each SidebarItem subclass maps to a view-type constant, which picks the binding
 * and holder to inflate. onBindViewHolder then casts the holder to match the item. Clicks go out
 * through the three constructor callbacks. Action rows capture their item on every bind, while
 * conversation rows register listeners once and look up the current item by adapter position when
 * tapped.
 */
package com.ixvatia.wanyu.ui.sidebar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.databinding.ItemSidebarActionBinding
import com.ixvatia.wanyu.databinding.ItemSidebarConversationBinding
import com.ixvatia.wanyu.databinding.ItemSidebarSectionHeaderBinding

class SidebarAdapter(
    private val onActionClick: (String) -> Unit,
    private val onConversationClick: (RecentSessionData) -> Unit,
    private val onConversationLongClick: (View, RecentSessionData) -> Unit
) : ListAdapter<SidebarItem, RecyclerView.ViewHolder>(SidebarDiffCallback()) {

    companion object {
        const val VIEW_TYPE_ACTION = 0
        const val VIEW_TYPE_SECTION_HEADER = 1
        const val VIEW_TYPE_CONVERSATION = 2
    }

    /**
     * These constants must match the branches in onCreateViewHolder; a new SidebarItem subclass
     * needs an entry in both places.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SidebarItem.ActionItem -> VIEW_TYPE_ACTION
            is SidebarItem.SectionHeader -> VIEW_TYPE_SECTION_HEADER
            is SidebarItem.ConversationItem -> VIEW_TYPE_CONVERSATION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ACTION -> {
                val binding = ItemSidebarActionBinding.inflate(inflater, parent, false)
                ActionViewHolder(binding)
            }
            VIEW_TYPE_SECTION_HEADER -> {
                val binding = ItemSidebarSectionHeaderBinding.inflate(inflater, parent, false)
                SectionHeaderViewHolder(binding)
            }
            VIEW_TYPE_CONVERSATION -> {
                val binding = ItemSidebarConversationBinding.inflate(inflater, parent, false)
                ConversationViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * The unchecked casts rely on getItemViewType having produced a holder of the matching class
     * for this position; a mismatch would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is SidebarItem.ActionItem -> (holder as ActionViewHolder).bind(item)
            is SidebarItem.SectionHeader -> (holder as SectionHeaderViewHolder).bind(item)
            is SidebarItem.ConversationItem -> (holder as ConversationViewHolder).bind(item)
        }
    }

    inner class ActionViewHolder(val binding: ItemSidebarActionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SidebarItem.ActionItem) {
            binding.actionIcon.setImageResource(item.iconResId)
            binding.actionTitle.text = item.title

            // Holders are recycled, so the background is explicitly cleared when the item is not
            // highlighted; otherwise a reused row could keep a previous item's highlight.
            if (item.highlighted) {
                binding.rootContainer.setBackgroundResource(R.drawable.bg_sidebar_action_item)
            } else {
                binding.rootContainer.background = null
            }

            // A new listener is set on every bind so the click reports the id of the item
            // currently shown in this row.
            binding.root.setOnClickListener {
                onActionClick(item.id)
            }
        }
    }

    inner class SectionHeaderViewHolder(val binding: ItemSidebarSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SidebarItem.SectionHeader) {
            binding.rootLayout.text = item.title
        }
    }

    inner class ConversationViewHolder(val binding: ItemSidebarConversationBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are attached once per holder and resolve the data at click time, so a recycled
         * holder always reports the conversation it currently shows.
         */
        init {
            binding.root.setOnClickListener {
                getSessionData()?.let { data ->
                    onConversationClick(data)
                }
            }
            // The long press is consumed (true) only when session data was found; returning false
            // leaves the event unhandled.
            binding.root.setOnLongClickListener {
                getSessionData()?.let { data ->
                    onConversationLongClick(binding.root, data)
                    true
                } ?: false
            }
        }

        fun bind(item: SidebarItem.ConversationItem) {
            // A null session title is shown as an empty string rather than the text "null".
            binding.conversationTitle.text = item.data.sessionTitle ?: ""

            if (item.isSelected) {
                binding.rootContainer.setBackgroundResource(R.drawable.bg_sidebar_conversation_selected)
            } else {
                binding.rootContainer.background = null
            }
        }

        fun getSessionData(): RecentSessionData? {
            // bindingAdapterPosition is NO_POSITION while the row is being removed or awaiting
            // layout; in that case clicks are ignored.
            val position = bindingAdapterPosition
            return if (position != RecyclerView.NO_POSITION) {
                (getItem(position) as? SidebarItem.ConversationItem)?.data
            } else {
                null
            }
        }
    }
}

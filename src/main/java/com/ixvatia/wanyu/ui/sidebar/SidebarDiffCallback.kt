/*
 * Tells DiffUtil how to match sidebar rows between two lists and when a matched row needs
 * rebinding. areItemsTheSame picks an identity key per kind: action id, header title or session
 * id. Rows of different kinds never match. areContentsTheSame compares the fields that affect the
 * row for each kind.
 */
package com.ixvatia.wanyu.ui.sidebar

import androidx.recyclerview.widget.DiffUtil

class SidebarDiffCallback : DiffUtil.ItemCallback<SidebarItem>() {
    override fun areItemsTheSame(oldItem: SidebarItem, newItem: SidebarItem): Boolean {
        return when {
            oldItem is SidebarItem.ActionItem && newItem is SidebarItem.ActionItem -> {
                oldItem.id == newItem.id
            }
            oldItem is SidebarItem.SectionHeader && newItem is SidebarItem.SectionHeader -> {
                oldItem.title == newItem.title
            }
            oldItem is SidebarItem.ConversationItem && newItem is SidebarItem.ConversationItem -> {
                oldItem.data.sessionId == newItem.data.sessionId
            }
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: SidebarItem, newItem: SidebarItem): Boolean {
        return if (oldItem is SidebarItem.ActionItem && newItem is SidebarItem.ActionItem) {
            oldItem.id == newItem.id &&
                oldItem.title == newItem.title &&
                oldItem.highlighted == newItem.highlighted
        } else if (oldItem is SidebarItem.SectionHeader && newItem is SidebarItem.SectionHeader) {
            oldItem.title == newItem.title
        } else if (oldItem is SidebarItem.ConversationItem && newItem is SidebarItem.ConversationItem) {
            // The top flag is compared too, so a change to it alone still counts as changed
            // content.
            oldItem.data.sessionId == newItem.data.sessionId &&
                oldItem.data.sessionTitle == newItem.data.sessionTitle &&
                oldItem.isSelected == newItem.isSelected &&
                oldItem.data.top == newItem.data.top
        } else {
            false
        }
    }
}

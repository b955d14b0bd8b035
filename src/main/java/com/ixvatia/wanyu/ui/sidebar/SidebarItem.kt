/*
 * Sealed row model for the sidebar list. The data classes give value equality, and selection and
 * highlight default to false.
 */
package com.ixvatia.wanyu.ui.sidebar

import com.ixvatia.model.chat.RecentSessionData

sealed class SidebarItem {
    data class ActionItem(val id: String, val title: String, val iconResId: Int, val highlighted: Boolean = false) : SidebarItem()
    data class ConversationItem(val data: RecentSessionData, val isSelected: Boolean = false) : SidebarItem()
    data class SectionHeader(val title: String) : SidebarItem()
}

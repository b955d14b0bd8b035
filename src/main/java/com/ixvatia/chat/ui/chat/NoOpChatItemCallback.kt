/*
 * Gives every abstract ChatItemCallback member an empty body or a fixed answer, so subclasses
 * override only what they need. Members that have interface defaults keep them.
 */
package com.ixvatia.chat.ui.chat

import android.widget.TextView

open class NoOpChatItemCallback : ChatItemCallback {
    override fun bindTextView(position: Int, textview: TextView, s: String?) {}
    /**
     * An empty range starting at 0.
     */
    override fun getSelectionRange(): Pair<Int, Int> = Pair(0, 0)
    override fun onTextSelected(position: Int, selectedText: String, selectPreText: String, selectAfterText: String) {}
    override fun delete(position: Int) {}
    override fun setItemText(position: Int, text: String) {}
    override fun onMessageId(id: String) {}
    /**
     * No item is editable.
     */
    override fun isItemEditable(position: Int): Boolean = false
    override fun setItemSelected(position: Int, selected: Boolean) {}
    override fun onItemRemoved(position: Int) {}
    override fun resetItemState(position: Int) {}
    override fun onItemRetry(position: Int) {}
    override fun onItemDismissed(position: Int) {}
    /**
     * Every item is shown.
     */
    override fun shouldShowItem(position: Int): Boolean = true
}

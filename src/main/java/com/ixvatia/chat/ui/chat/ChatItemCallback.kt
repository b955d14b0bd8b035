/*
 * Declares the per-position hooks that a chat list item calls back into for text binding,
 * selection, editing, deletion, retry and item state. Most query members have defaults of null,
 * false or true. The action members, plus shouldShowItem, getSelectionRange and isItemEditable,
 * have none and must be implemented.
 */
package com.ixvatia.chat.ui.chat

import android.widget.TextView
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatWbData

interface ChatItemCallback {
    fun bindTextView(
        position: Int,
        textview: TextView,
        s: String?
    )

    /**
     * The default returns null rather than Unit, so the default can be told apart from an override
     * that returns Unit.
     */
    fun onWbData(data: ChatWbData): Unit? {
        return null
    }

    fun chatAnalytics(position: Int = 0): ChatAnalytics? {
        return null
    }

    fun isItemVisible(position: Int): Boolean = true

    fun onItemDismissed(position: Int)

    fun getItemTitle(position: Int): String? {
        return null
    }

    /**
     * Unlike isItemVisible, this has no default.
     */
    fun shouldShowItem(position: Int): Boolean

    fun isLoading(): Boolean {
        return false
    }

    fun getSelectionRange(): Pair<Int, Int>

    fun onTextSelected(
        position: Int,
        selectedText: String,
        selectPreText: String,
        selectAfterText: String
    )

    fun delete(position: Int)

    fun setItemText(position: Int, text: String)

    fun onMessageId(id: String)

    fun isSelectionMode(): Boolean {
        return false
    }

    fun isItemEditable(position: Int): Boolean

    fun setItemSelected(position: Int, selected: Boolean)

    fun onItemRemoved(position: Int)

    fun getItemTexts(position: Int): Triple<String, String, String>? {
        return null
    }

    fun getItemFeedback(position: Int): Boolean? {
        return null
    }

    fun resetItemState(position: Int)

    fun onItemRetry(position: Int)

    fun getChatItem(position: Int): ChatItem? = null
}

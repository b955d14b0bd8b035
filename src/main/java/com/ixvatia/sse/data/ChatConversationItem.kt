/*
 * Moves one conversation through a Parcel by hand. writeToParcel and createFromParcel must use the
 * same field order: three strings, a presence flag for the list, then the turn count and each
 * Turn.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A conversation of chat history: whose it is, with which bot, and its turns in order.
 */
data class ChatConversationItem(
    val userId: String = "",
    val botId: String = "",
    val conversationId: String = "",
    val turnList: List<Turn>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(botId)
        parcel.writeString(conversationId)
        // A 0 flag marks a null list, and a 1 flag is followed by the size. An empty list
        // therefore comes back empty, not null.
        if (turnList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(turnList.size)
            turnList.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<ChatConversationItem> {
        override fun createFromParcel(parcel: Parcel): ChatConversationItem {
            // A null string read back becomes "", matching the constructor defaults.
            val userId = parcel.readString() ?: ""
            val botId = parcel.readString() ?: ""
            val conversationId = parcel.readString() ?: ""
            val turns = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<Turn>(size).apply {
                    repeat(size) {
                        // A Turn that reads back as null is skipped, so the rebuilt list can hold
                        // fewer items than size.
                        parcel.readParcelable<Turn>(Turn::class.java.classLoader)?.let { add(it) }
                    }
                }
            }
            return ChatConversationItem(userId, botId, conversationId, turns)
        }

        override fun newArray(size: Int) = arrayOfNulls<ChatConversationItem>(size)
    }
}

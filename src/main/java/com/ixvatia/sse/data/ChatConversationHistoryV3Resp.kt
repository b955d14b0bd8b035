/*
 * Holds one page of conversation history, a flag saying whether more pages exist, and an optional
 * message list. It is serialised into an Android Parcel.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class ChatConversationHistoryV3Resp(
    val hasMore: Boolean = false,
    val messageList: List<ChatConversationItem>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ChatConversationHistoryV3Resp> {
        /**
         * hasMore travels as an int, where nonzero means true. The list follows as a presence
         * flag, a size, then that many items.
         */
        override fun createFromParcel(parcel: Parcel) = ChatConversationHistoryV3Resp(
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<ChatConversationItem>(size).apply {
                    repeat(size) { this += ChatConversationItem.CREATOR.createFromParcel(parcel) }
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<ChatConversationHistoryV3Resp>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasMore) 1 else 0)
        if (messageList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messageList.size)
            // Items are written back to back. If an item writes a different number of values than
            // its CREATOR reads, every later item is read out of place.
            messageList.forEach { it.writeToParcel(parcel, flags) }
        }
    }

}

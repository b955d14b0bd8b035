package com.ixvatia.model.chat

import android.os.Parcel
import android.os.Parcelable

/**
 * A question handed to the chat page to send: its source, the text shown and the text sent.
 */
data class ChatQuery(
    val source: ChatQuerySource,
    val question: String?,
    val length: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source.name)
        parcel.writeString(question)
        parcel.writeString(length)
    }

    companion object CREATOR : Parcelable.Creator<ChatQuery> {
        override fun createFromParcel(parcel: Parcel) = ChatQuery(
            ChatQuerySource.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ChatQuery>(size)
    }
}

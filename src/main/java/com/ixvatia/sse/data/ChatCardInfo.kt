/*
 * Describes a chat card as six optional strings: type, icon, title, subtitle, button name and
 * button target. It flattens them into an Android Parcel.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class ChatCardInfo(
    val cardType: String? = null,
    val cardIcon: String? = null,
    val cardTitle: String? = null,
    val cardSubTitle: String? = null,
    val buttonName: String? = null,
    val buttonJumpUrl: String? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ChatCardInfo> {
        override fun createFromParcel(parcel: Parcel): ChatCardInfo {
            // Arguments are read by position, so this order must match writeToParcel field for
            // field. Moving one write or read shifts every later value into the wrong property.
            return ChatCardInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ChatCardInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardType)
        parcel.writeString(cardIcon)
        parcel.writeString(cardTitle)
        parcel.writeString(cardSubTitle)
        parcel.writeString(buttonName)
        parcel.writeString(buttonJumpUrl)
    }
}

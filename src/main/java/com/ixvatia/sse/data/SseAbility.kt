package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * An ability (enabled feature) sent with a question or named by the deepThink event.
 */
data class SseAbility(
    val id: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<SseAbility> {
        override fun createFromParcel(parcel: Parcel) = SseAbility(parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<SseAbility>(size)
    }
}

package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Payload of the suggestionR1 event: another bot the question can be asked again with.
 */
data class SqOtherBot(
    val botId: String? = null
) : Parcelable {

    /**
     * The answer offers the resend to the other bot only when the server named one.
     */
    fun supportXbb(): Boolean = !botId.isNullOrBlank()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(botId)
    }

    companion object CREATOR : Parcelable.Creator<SqOtherBot> {
        override fun createFromParcel(parcel: Parcel) = SqOtherBot(parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<SqOtherBot>(size)
    }
}

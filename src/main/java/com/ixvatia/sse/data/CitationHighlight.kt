package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Highlighted passage of a search result for the citation numbered order.
 */
data class CitationHighlight(
    val order: Int? = null,
    val urlHighlight: String? = null,
    /** Where the passage the citation backs lies in the answer, and its text there. */
    val matchFrom: Int? = null,
    val matchTo: Int? = null,
    val answerHighlight: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        parcel.writeString(urlHighlight)
        parcel.writeValue(matchFrom)
        parcel.writeValue(matchTo)
        parcel.writeString(answerHighlight)
    }

    companion object CREATOR : Parcelable.Creator<CitationHighlight> {
        override fun createFromParcel(parcel: Parcel) = CitationHighlight(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<CitationHighlight>(size)
    }
}

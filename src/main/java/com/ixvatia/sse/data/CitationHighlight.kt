package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Highlighted passage of a search result for the citation numbered order; matchFrom..matchTo
 * (inclusive) is the part of the answer it backs, answerHighlight that part's text.
 */
data class CitationHighlight(
    val order: Int? = null,
    val urlHighlight: String? = null,
    val matchFrom: Int? = null,
    val matchTo: Int? = null,
    val answerHighlight: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(order)
        parcel.writeString(urlHighlight)
        parcel.writeValue(matchFrom)
        parcel.writeValue(matchTo)
        parcel.writeString(answerHighlight)
    }

    companion object CREATOR : Parcelable.Creator<CitationHighlight> {
        override fun createFromParcel(parcel: Parcel) = CitationHighlight(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<CitationHighlight>(size)
    }
}

/*
 * Carries one web search result as nullable strings plus optional citation highlights, and parcels
 * it for Android. Eight strings are written and read back in one fixed order, followed by the
 * highlight list. Any change to writeToParcel or createFromParcel must be mirrored in the other,
 * or later fields read the wrong bytes.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WebSearchItem(
    val id: String?,
    val index: String?,
    val title: String?,
    val summary: String?,
    val url: String?,
    val hostName: String?,
    val hostLogo: String?,
    val cTime: String?,
    val citationHighlights: List<CitationHighlight?>? = null
) : Parcelable {

    /**
     * Returns null when the list is null or empty, or when its first element or that element's
     * urlHighlight is null; later elements are never checked.
     */
    val firstCitationHighlight: String?
        get() = citationHighlights?.firstOrNull()?.urlHighlight

    companion object CREATOR : Parcelable.Creator<WebSearchItem> {
        override fun createFromParcel(parcel: Parcel): WebSearchItem {
            return WebSearchItem(
                id = parcel.readString(),
                index = parcel.readString(),
                title = parcel.readString(),
                summary = parcel.readString(),
                url = parcel.readString(),
                hostName = parcel.readString(),
                hostLogo = parcel.readString(),
                cTime = parcel.readString(),
                citationHighlights = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    // each element is preceded by a presence flag
                    if (parcel.readInt() == 0) null else CitationHighlight.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<WebSearchItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(index)
        parcel.writeString(title)
        parcel.writeString(summary)
        parcel.writeString(url)
        parcel.writeString(hostName)
        parcel.writeString(hostLogo)
        parcel.writeString(cTime)
        // A list [h, null] is written as 1, 2, 1, then h's fields, then 0, so null entries survive
        // the round trip.
        citationHighlights.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { item ->
                    if (item == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        item.writeToParcel(parcel, flags)
                    }
                }
            }
        }
    }
}

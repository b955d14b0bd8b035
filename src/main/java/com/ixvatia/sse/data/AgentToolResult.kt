/*
 * Carries a tool result with a title, optional search items, a count and source strings, and moves
 * it through an Android Parcel. createFromParcel must read values in exactly the order
 * writeToParcel writes them.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class AgentToolResult(
    val title: String?,
    val details: List<WebSearchItem>? = null,
    val totalCount: Int? = null,
    val source: String? = null,
    val sourceIcon: String? = null,
    val sourceKey: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AgentToolResult> {
        /**
         * Each nullable list or number is read as a flag int, where 0 means null, and then its
         * value. A two-item list therefore reads 1, then 2, then the two items.
         */
        override fun createFromParcel(parcel: Parcel) = AgentToolResult(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<WebSearchItem>(size).apply {
                    repeat(size) { this += WebSearchItem.CREATOR.createFromParcel(parcel) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<AgentToolResult>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        if (details == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(details.size)
            // Items are written one after another with no null marker per item, so
            // createFromParcel reads exactly size items back.
            details.forEach { it.writeToParcel(parcel, flags) }
        }

        if (totalCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalCount)
        }

        parcel.writeString(source)
        parcel.writeString(sourceIcon)
        parcel.writeString(sourceKey)
    }

}

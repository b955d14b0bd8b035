/*
 * Flattens a titled list of web search results into an Android Parcel and rebuilds it in the same
 * field order. The list is framed by a presence flag and then a count, and each item uses
 * WebSearchItem's own parceling.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WebSearchContent(
    val title: String?,
    val details: List<WebSearchItem>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WebSearchContent> {
        override fun createFromParcel(parcel: Parcel): WebSearchContent {
            return WebSearchContent(
                title = parcel.readString(),
                details = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    WebSearchItem.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<WebSearchContent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        details.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { item ->
                    item.writeToParcel(parcel, flags)
                }
            }
        }
    }
}

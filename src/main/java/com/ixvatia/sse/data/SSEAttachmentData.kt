package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Links found in a question, each with the page content fetched for it ("" when none was got),
 * in the order they appear.
 */
data class SSEAttachmentData(
    val url: Map<String, String>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (url == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(url.size)
            url.forEach { (k, v) -> parcel.writeString(k); parcel.writeString(v) }
        }
    }

    companion object CREATOR : Parcelable.Creator<SSEAttachmentData> {
        override fun createFromParcel(parcel: Parcel) = SSEAttachmentData(
            if (parcel.readInt() == 0) null else LinkedHashMap<String, String>().apply {
                repeat(parcel.readInt()) { put(parcel.readString() ?: "", parcel.readString() ?: "") }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<SSEAttachmentData>(size)
    }
}

package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A cited site. index is the citation key used in the answer text; linkIndexOnContent is the
 * number the client gives the citation when it renders, -1 until then.
 */
data class RefInfo(
    val index: String? = null,
    val hostName: String? = null,
    var linkIndexOnContent: Int = -1
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(index)
        parcel.writeString(hostName)
        parcel.writeInt(linkIndexOnContent)
    }

    companion object CREATOR : Parcelable.Creator<RefInfo> {
        override fun createFromParcel(parcel: Parcel) = RefInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<RefInfo>(size)
    }
}

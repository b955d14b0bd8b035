/*
 * Wraps an optional WritingToolUseLinkInfo for Parcel transfer, writing 0 when it is absent, or 1
 * followed by the link info's own fields.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WritingToolUseData(
    val linkInfo: WritingToolUseLinkInfo? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WritingToolUseData> {
        override fun createFromParcel(parcel: Parcel): WritingToolUseData {
            return WritingToolUseData(
                linkInfo = if (parcel.readInt() == 0) null else WritingToolUseLinkInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WritingToolUseData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        linkInfo.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }
}

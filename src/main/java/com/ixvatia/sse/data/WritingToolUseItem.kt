/*
 * Holds one writing-tool-use record with three optional strings and two optional nested objects,
 * and moves it through an Android Parcel. writeToParcel and CREATOR.createFromParcel must agree on
 * field order: the three strings first, then for each nested object a presence flag followed by
 * that object's own fields. toMusetOperation builds an SseEventItem.MusetOperation only when a
 * tool name is present.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WritingToolUseItem(
    val wrapperId: String? = null,
    val start: String? = null,
    val end: String? = null,
    val extra: WritingToolUseExtra? = null,
    val data: WritingToolUseData? = null
) : android.os.Parcelable {
    fun toMusetOperation(): com.ixvatia.sse.data.SseEventItem.MusetOperation? {
        // Returns null when extra or its toolName is missing; result and data's linkInfo are
        // passed through even when null.
        val extra = extra ?: return null
        val toolName = extra.toolName ?: return null
        return com.ixvatia.sse.data.SseEventItem.MusetOperation(
            toolName,
            extra.result,
            data?.linkInfo
        )
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WritingToolUseItem> {
            override fun createFromParcel(parcel: Parcel): WritingToolUseItem {
                return WritingToolUseItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        com.ixvatia.sse.data.WritingToolUseExtra.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        com.ixvatia.sse.data.WritingToolUseData.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<com.ixvatia.sse.data.WritingToolUseItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(wrapperId)
        parcel.writeString(start)
        parcel.writeString(end)
        // Writes 1 and then the nested fields, or only 0 for null, so the reader consumes exactly
        // what was written; for example, extra null and data present give 0, then 1, then data's
        // fields.
        if (extra == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            extra.writeToParcel(parcel, flags)
        }
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}

/*
 * Parcels a tool call's name, optional result and optional list of string maps, and reads the
 * fields back in exactly the order they are written. The result and the list each carry a leading
 * 0/1 presence flag. The list then stores its count and, for each map, its entry count followed by
 * alternating key and value strings.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WritingToolUseExtra(
    @SerializedName("tool_name")
    val toolName: String?,
    val result: MusetOperationResult?,
    val todos: ArrayList<Map<String, String>>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WritingToolUseExtra> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): WritingToolUseExtra {
            return WritingToolUseExtra(
                toolName = parcel.readString(),
                result = if (parcel.readInt() == 0) null else MusetOperationResult.CREATOR.createFromParcel(parcel),
                todos = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    // Each map's entry count is read before its pairs, so a map {a=x, b=y} appears
                    // as 2, a, x, b, y.
                    val size = parcel.readInt()
                    // keys and values are taken as read, nulls included
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        map[parcel.readString()] = parcel.readString()
                    }
                    map as Map<String, String>
                } as ArrayList<Map<String, String>>
            )
        }

        override fun newArray(size: Int): Array<WritingToolUseExtra?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toolName)
        result.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        todos.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { item ->
                    parcel.writeInt(item.size)
                    // Pairs go out in the map's own iteration order, and the reader rebuilds them
                    // into a LinkedHashMap in that same order.
                    item.entries.forEach { entry ->
                        parcel.writeString(entry.key)
                        parcel.writeString(entry.value)
                    }
                }
            }
        }
    }
}

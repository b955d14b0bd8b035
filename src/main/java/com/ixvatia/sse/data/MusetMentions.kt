/*
 * Holds a selected text, a map of viewport values and a list of mention docs as an Android
 * Parcelable with hand-written marshalling. writeToParcel emits a presence flag and the selected
 * text, then the map size and key/value pairs, then the doc count and each doc. The Creator reads
 * the same fields in that exact order, so both sides must change together.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MusetMentions(
    val selectedText: MusetSelectedText? = MusetSelectedText(),
    val viewportRange: Map<String, Any> = emptyMap(),
    val docs: List<MusetMentionDoc> = emptyList()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusetMentions> = Creator()
    }

    class Creator : Parcelable.Creator<MusetMentions> {
        override fun createFromParcel(parcel: Parcel): MusetMentions {
            // A nonzero int means a selected text follows, matching the 1 written for a present
            // value; 0 yields null.
            val selectedText = parcel.readInt().takeIf { it != 0 }?.let { MusetSelectedText.CREATOR.createFromParcel(parcel) }
            val mapSize = parcel.readInt()
            // Keys are kept nullable while reading because readString can return null, and the map
            // is cast to the declared type only when the object is built.
            val viewportRange = LinkedHashMap<String?, Any?>(mapSize)
            repeat(mapSize) {
                viewportRange[parcel.readString()] = parcel.readValue(MusetMentions::class.java.classLoader)
            }
            val docsSize = parcel.readInt()
            val docs = ArrayList<MusetMentionDoc>(docsSize)
            repeat(docsSize) {
                // parcelableCreator finds the generated CREATOR of MusetMentionDoc; docs carry no
                // per-item null flag, so every entry must be non-null.
                docs.add(parcelableCreator<MusetMentionDoc>().createFromParcel(parcel))
            }
            @Suppress("UNCHECKED_CAST")
            return MusetMentions(
                selectedText,
                viewportRange as Map<String, Any>,
                docs
            )
        }

        /**
         * Parcelable.Creator contract: an array of the given size, all nulls.
         */
        override fun newArray(size: Int): Array<MusetMentions?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks an absent selected text
        if (selectedText == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedText.writeToParcel(parcel, flags)
        }
        parcel.writeInt(viewportRange.size)
        for ((key, value) in viewportRange) {
            parcel.writeString(key)
            // writeValue tags each value with its type so readValue can rebuild it; a value of a
            // type Parcel cannot marshal makes this throw.
            parcel.writeValue(value)
        }
        parcel.writeInt(docs.size)
        for (doc in docs) {
            doc.writeToParcel(parcel, flags)
        }
    }
}

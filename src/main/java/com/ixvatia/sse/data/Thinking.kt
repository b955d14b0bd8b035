package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Deep-thinking part of an answer: a head title and the thinking texts by thinkIndex. Thinking
 * has ended once the server marked one of them selected.
 */
data class Thinking(
    var appHeadTitle: String? = null,
    val thinkingList: MutableList<ThinkingItem> = mutableListOf()
) : Parcelable {

    data class ThinkingItem(
        val thinkIndex: Int,
        var content: String? = null,
        var selected: Boolean? = null
    )

    /**
     * The item of thinkIndex, added empty when there is none yet.
     */
    fun geThinking(thinkIndex: Int): ThinkingItem {
        return thinkingList.firstOrNull { it.thinkIndex == thinkIndex }
            ?: ThinkingItem(thinkIndex).also { thinkingList.add(it) }
    }

    fun getSelectedThinking(): ThinkingItem? = thinkingList.firstOrNull { it.selected == true }

    /**
     * The selected text, or while none is selected the latest one.
     */
    fun getSelectedThinkingContent(): String? =
        (getSelectedThinking() ?: thinkingList.lastOrNull())?.content

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appHeadTitle)
        parcel.writeInt(thinkingList.size)
        thinkingList.forEach {
            parcel.writeInt(it.thinkIndex)
            parcel.writeString(it.content)
            // null writes 0, false 1 and true 2
            parcel.writeInt(if (it.selected == null) 0 else if (it.selected == true) 2 else 1)
        }
    }

    companion object CREATOR : Parcelable.Creator<Thinking> {
        override fun createFromParcel(parcel: Parcel): Thinking {
            val appHeadTitle = parcel.readString()
            val list = MutableList(parcel.readInt()) {
                val thinkIndex = parcel.readInt()
                val content = parcel.readString()
                val selected = when (parcel.readInt()) {
                    0 -> null
                    2 -> true
                    else -> false
                }
                ThinkingItem(thinkIndex, content, selected)
            }
            return Thinking(appHeadTitle, list)
        }

        override fun newArray(size: Int) = arrayOfNulls<Thinking>(size)
    }
}

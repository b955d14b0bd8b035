/*
 * Holds the optional extra data for a sentence, which Gson fills from JSON and Android passes
 * between components as a Parcelable. The two getters choose which list of reference hosts to use.
 * The first getter also strips null entries from the online search details in place, so calling
 * either getter changes the held object. writeToParcel and Creator.createFromParcel must stay in
 * step: each nullable field goes behind an int flag (0 for null, 1 for present), in constructor
 * order, so any field change must be made in both.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

/**
 * Gson matches fields by name, except coin, which is read from the JSON key "suanli"; refHostName
 * is the only var and can be reassigned after construction.
 */
data class SentenceExtraInfo(
    val deepResearch: DeepResearch?,
    val webSearchDetail: WebSearchContent?,
    val onlineSearch: OnlineSearchObj?,
    val answerVisualization: String?,
    val whiteBoardEnabled: Boolean?,

    @SerializedName("suanli")
    val coin: CoinObj?,

    val coinErrTextConfig: String?,
    val lastEventIndex: Int?,
    val suggestionR1: SqOtherBot?,
    val agentThinking: AgentThinkingObj?,
    var refHostName: List<RefInfo?>?,
    val chatCardInfo: ChatCardInfo? = null,
    val thinking: Thinking?,
    val medias: Map<String, ChatYsMdMediaItem>?,
    val writingToolUse: Map<String, WritingToolUseItem>? = null
) : Parcelable {

    // Drops null entries from the search details before handing the object out
    fun getRealOnlineSearch(): OnlineSearchObj? {
        // The list is changed in place, so every holder of the same OnlineSearchObj sees the nulls
        // removed; if onlineSearch is null, the safe call skips this step.
        onlineSearch?.details?.removeAll { it == null }
        // Gives null when there is no search object or no details list; a present but emptied list
        // still returns the object.
        return if (onlineSearch?.details == null) {
            null
        } else onlineSearch
    }

    fun getRefHostInfoList(): List<RefInfo?>? {
        // A non-empty refHostName wins; null or an empty list falls through to the online search's
        // refHostInfoList, which also runs the null-stripping above.
        if (refHostName.isNullOrEmpty()) {
            return getRealOnlineSearch()?.refHostInfoList
        }
        return refHostName
    }

    override fun describeContents(): Int {
        // Zero signals that no special contents, such as file descriptors, are written.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // After a 0 flag nothing else is written, which keeps the reader, checking the same flag
        // first, aligned on the next field.
        if (deepResearch == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            deepResearch.writeToParcel(dest, flags)
        }
        if (webSearchDetail == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            webSearchDetail.writeToParcel(dest, flags)
        }
        if (onlineSearch == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            onlineSearch.writeToParcel(dest, flags)
        }
        // writeString encodes null itself, so the string fields need no separate flag.
        dest.writeString(answerVisualization)
        if (whiteBoardEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean takes two ints for presence and value, so false is written as 1 then 0.
            dest.writeInt(if (whiteBoardEnabled) 1 else 0)
        }
        if (coin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            coin.writeToParcel(dest, flags)
        }
        dest.writeString(coinErrTextConfig)
        if (lastEventIndex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(lastEventIndex)
        }
        if (suggestionR1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            suggestionR1.writeToParcel(dest, flags)
        }
        if (agentThinking == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            agentThinking.writeToParcel(dest, flags)
        }
        if (refHostName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size comes first so the reader knows how many elements follow; each element has
            // its own flag, so [a, null] is written as 1, 2, 1, a's fields, 0.
            dest.writeInt(refHostName!!.size)
            for (refInfo in refHostName!!) {
                if (refInfo == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    refInfo.writeToParcel(dest, flags)
                }
            }
        }
        if (chatCardInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            chatCardInfo.writeToParcel(dest, flags)
        }
        if (thinking == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            thinking.writeToParcel(dest, flags)
        }
        if (medias == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(medias.size)
            for ((key, value) in medias) {
                dest.writeString(key)
                // writeParcelable records the value's class as well as its data, so the reader
                // must use readParcelable with a class loader rather than a fixed CREATOR.
                dest.writeParcelable(value, flags)
            }
        }
        if (writingToolUse == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(writingToolUse.size)
            for ((key, value) in writingToolUse) {
                dest.writeString(key)
                value.writeToParcel(dest, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<SentenceExtraInfo> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): SentenceExtraInfo {
            // Kotlin evaluates arguments left to right, so this positional call consumes the
            // fields in exactly the order writeToParcel wrote them.
            return SentenceExtraInfo(
                if (source.readInt() == 0) null else {
                    DeepResearch.CREATOR.createFromParcel(source)
                },
                if (source.readInt() == 0) null else {
                    WebSearchContent.CREATOR.createFromParcel(source)
                },
                if (source.readInt() == 0) null else {
                    OnlineSearchObj.CREATOR.createFromParcel(source)
                },
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else {
                    CoinObj.CREATOR.createFromParcel(source)
                },
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else {
                    SqOtherBot.CREATOR.createFromParcel(source)
                },
                if (source.readInt() == 0) null else {
                    parcelableCreator<AgentThinkingObj>().createFromParcel(source)
                },
                run {
                    // return@run leaves only this block with null; the constructor call carries
                    // on.
                    if (source.readInt() == 0) return@run null

                    val size = source.readInt()
                    val arrayList = ArrayList<RefInfo?>(size)
                    for (i in 0 until size) {
                        arrayList.add(
                            if (source.readInt() == 0) null else RefInfo.CREATOR.createFromParcel(source)
                        )
                    }
                    return@run arrayList
                },
                if (source.readInt() == 0) null else ChatCardInfo.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else Thinking.CREATOR.createFromParcel(source),
                run {
                    if (source.readInt() == 0) return@run null

                    val size = source.readInt()
                    // Entries are read as nullable, and the finished map is cast to the non-null
                    // type; the Suppress annotation covers that unchecked cast.
                    val linkedHashMap = LinkedHashMap<kotlin.String?, ChatYsMdMediaItem?>(size)
                    for (i in 0 until size) {
                        linkedHashMap[source.readString()] =
                            source.readParcelable<ChatYsMdMediaItem>(SentenceExtraInfo::class.java.classLoader)
                    }
                    return@run linkedHashMap as Map<kotlin.String, ChatYsMdMediaItem>
                },
                run {
                    if (source.readInt() == 0) return@run null

                    val size = source.readInt()
                    val linkedHashMap = LinkedHashMap<kotlin.String?, WritingToolUseItem>(size)
                    for (i in 0 until size) {
                        linkedHashMap[source.readString()] =
                            WritingToolUseItem.CREATOR.createFromParcel(source)
                    }
                    return@run linkedHashMap as Map<kotlin.String, WritingToolUseItem>
                },
            )
        }

        override fun newArray(size: Int): Array<SentenceExtraInfo?> {
            // Every slot starts null, for Parcel code that builds typed arrays of this class.
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field of the class, which is where Android looks
         * for it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SentenceExtraInfo> = Creator()
    }
}

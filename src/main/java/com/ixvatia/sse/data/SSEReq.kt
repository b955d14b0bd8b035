/*
 * Holds the parameters of one request sent over an SSE stream, as a Gson-serializable data class
 * that can also be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must visit the constructor fields in exactly the same order. Each
 * nullable number, object, list or map is preceded by an int marker, 0 for null and 1 for present,
 * and lists and maps also carry their size. Two helper queries check whether an id matches the
 * selected ability or a legacy capability, and whether no model or ability was chosen.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

/**
 * Gson uses the JSON name agentId for botId and the JSON name botId for oldBotId, so the Kotlin
 * property names do not match the wire names.
 */
data class SSEReq(
    @SerializedName("agentId")
    var botId: String? = "",
    var botAlias: String? = "",
    val query: String? = "",
    var cardId: String? = null,
    var cardType: Int? = 0,
    var rewriteQuery: String = "",
    var attachmentInfo: SSEAttachmentData? = null,
    var mediaInfos: List<SSEAttachmentFileData>? = null,
    var isRetry: Boolean = false,
    var turnId: String? = null,
    var adInfo: Map<String, String>? = emptyMap(), // 广告的ext信息
    var breakingStrategy: String? = "0",//中断策略，0标识用户没有点击中断，1标识用户点击中断卡片
    var inputWay: String? = null, //触发方式：voice/keyboard
    var relatedFrom: String? = null,
    var thirdBindAB: Int? = null,
    var hisTurnId: String? = null,   // 对话分支切换：传当前需要重算的 turnId
    var isAnonymousChat: Boolean? = null,
    var skipThinking: Int? = null,
    var modelSelected: String? = null,
    var editor: MusetEditor? = null, // 编辑器
    var turnIndex: Int = 0,
    var ideaSelected: String = "", // 用户手动进入创作输入内容标签（比如：卡通人物插画）
    var pureQuery: String = "", // 用户输入内容（比如：小兔子）
    var isPublic: Int = 0, // 是否允许公开展示
    var modelId: String? = null, // 幻想空间模型ID
    var aiAbility: SseAbility? = null, // 用户选择的赋能功能
    var abilities: List<SseAbility>? = null, // demo咨询化切换场景传参
    @SerializedName("botId")
    var oldBotId: String? = null, // 旧architect字段
    var capabilities: List<OldCapability>? = null, // 旧字段
) : Parcelable {

    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * copy and toString, and writeToParcel does not write it; an instance rebuilt by CREATOR holds
     * null here.
     */
    var extendSelected: Map<String, Any>? = null   // 幻想空间勾选项的参数

    /**
     * Like extendSelected, this sits outside the constructor and is not parceled, so a rebuilt
     * instance keeps this initializer value rather than the sender's.
     */
    var conversationId: String? = "00000000-0000-0000-0000-000000000000"   //ai生图的conversationId

    /**
     * 检查 id 是否匹配 aiAbility 或 capabilities 中的 key
     */
    fun checkSentenceType(id: String?): Boolean {
        // A null id matches nothing, even when aiAbility.id or a capability key is itself null.
        id ?: return false
        // The selected ability is checked first, and capabilities is scanned only when it does not
        // match.
        aiAbility?.let { current ->
            if (current.id == id) return true
        }
        // forEach is inline, so the return inside it exits checkSentenceType at the first equal
        // key.
        capabilities?.forEach {
            if (it.key == id)
                return true
        }
        return false
    }

    /**
     * 校验 modelId和 aiAbility 及abilities是否全部为空
     */
    fun modelAndAbilityIsEmpty(): Boolean =
        modelId.isNullOrEmpty() && aiAbility == null && abilities.isNullOrEmpty()

    /**
     * Marker example: a cardType of 3 is written as the ints 1 and 3, while a null cardType is the
     * single int 0, so the reader must consume the marker before deciding whether to read a value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(botId)
        parcel.writeString(botAlias)
        parcel.writeString(query)
        parcel.writeString(cardId)
        cardType?.let {
            parcel.writeInt(1); parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(rewriteQuery)
        attachmentInfo?.let {
            parcel.writeInt(1); it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // A list of two items becomes 1, 2 and then each item's own parcel data. An empty list
        // writes 1, 0, so it comes back empty rather than null.
        mediaInfos?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { fileData -> fileData.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isRetry) 1 else 0)
        parcel.writeString(turnId)
        adInfo?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { (k, v) -> parcel.writeString(k); parcel.writeString(v) }
        } ?: parcel.writeInt(0)
        parcel.writeString(breakingStrategy)
        parcel.writeString(inputWay)
        parcel.writeString(relatedFrom)
        thirdBindAB?.let {
            parcel.writeInt(1); parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(hisTurnId)
        // A nullable Boolean takes two ints: the presence marker, then 1 or 0 for the value.
        isAnonymousChat?.let {
            parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        skipThinking?.let {
            parcel.writeInt(1); parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(modelSelected)
        // The editor writes itself, while the reader rebuilds it through the kotlinx.parcelize
        // creator for MusetEditor, so both must agree on that layout.
        editor?.let {
            parcel.writeInt(1); it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(turnIndex)
        parcel.writeString(ideaSelected)
        parcel.writeString(pureQuery)
        parcel.writeInt(isPublic)
        parcel.writeString(modelId)
        aiAbility?.let {
            parcel.writeInt(1); it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        abilities?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { ability -> ability.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(oldBotId)
        capabilities?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { cap -> cap.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SSEReq> {
            override fun createFromParcel(parcel: Parcel): SSEReq {
                val botId = parcel.readString()
                val botAlias = parcel.readString()
                val query = parcel.readString()
                val cardId = parcel.readString()
                // The first readInt is the presence marker. A second int is read as the value only
                // when the marker is non-zero, mirroring writeToParcel.
                val cardType = if (parcel.readInt() == 0) null else parcel.readInt()
                // rewriteQuery, ideaSelected and pureQuery are non-null properties that are always
                // written as strings, so the !! relies on the parcel having been produced by
                // writeToParcel.
                val rewriteQuery = parcel.readString()!!

                val attachmentInfo =
                    if (parcel.readInt() == 0) null else SSEAttachmentData.CREATOR.createFromParcel(
                        parcel
                    )

                // List(size) runs the lambda once per index in order, so items come back in the
                // order they were written.
                val mediaInfos = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    SSEAttachmentFileData.CREATOR.createFromParcel(parcel)
                }

                val isRetry = parcel.readInt() != 0
                val turnId = parcel.readString()

                // Entries are read as written, null keys and values included
                @Suppress("UNCHECKED_CAST")
                val adInfo =
                    if (parcel.readInt() == 0) null else mutableMapOf<String?, String?>().apply {
                        // Reads exactly the entry count written before the pairs, each pair as key
                        // then value.
                        repeat(parcel.readInt()) {
                            put(parcel.readString(), parcel.readString())
                        }
                    } as Map<String, String>

                val breakingStrategy = parcel.readString()
                val inputWay = parcel.readString()
                val relatedFrom = parcel.readString()
                val thirdBindAB = if (parcel.readInt() == 0) null else parcel.readInt()
                val hisTurnId = parcel.readString()
                val isAnonymousChat = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val skipThinking = if (parcel.readInt() == 0) null else parcel.readInt()
                val modelSelected = parcel.readString()

                val editor =
                    if (parcel.readInt() == 0) null else parcelableCreator<MusetEditor>().createFromParcel(
                        parcel
                    )

                val turnIndex = parcel.readInt()
                val ideaSelected = parcel.readString()!!
                val pureQuery = parcel.readString()!!
                val isPublic = parcel.readInt()
                val modelId = parcel.readString()

                val aiAbility =
                    if (parcel.readInt() == 0) null else SseAbility.CREATOR.createFromParcel(parcel)

                val abilities = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    SseAbility.CREATOR.createFromParcel(parcel)
                }

                val oldBotId = parcel.readString()

                val capabilities = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    OldCapability.CREATOR.createFromParcel(parcel)
                }

                // Arguments are positional and must follow the constructor order. extendSelected
                // and conversationId are not set here and keep their defaults.
                return SSEReq(
                    botId,
                    botAlias,
                    query,
                    cardId,
                    cardType,
                    rewriteQuery,
                    attachmentInfo,
                    mediaInfos,
                    isRetry,
                    turnId,
                    adInfo,
                    breakingStrategy,
                    inputWay,
                    relatedFrom,
                    thirdBindAB,
                    hisTurnId,
                    isAnonymousChat,
                    skipThinking,
                    modelSelected,
                    editor,
                    turnIndex,
                    ideaSelected,
                    pureQuery,
                    isPublic,
                    modelId,
                    aiAbility,
                    abilities,
                    oldBotId,
                    capabilities
                )
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // typed arrays.
            override fun newArray(size: Int): Array<SSEReq?> = arrayOfNulls(size)
        }
    }
}

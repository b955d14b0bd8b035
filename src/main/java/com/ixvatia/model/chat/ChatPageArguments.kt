/*
 * Carries the arguments for opening a chat page across Android Parcel boundaries, with
 * hand-written serialization. writeToParcel emits fields in a fixed sequence, and createFromParcel
 * reads them back in that same sequence, so the two lists must change together. Nullable
 * non-String values are preceded by an int presence flag, while Strings rely on Parcel's own null
 * handling.
 */
package com.ixvatia.model.chat

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.ixvatia.model.Page

data class ChatPageArguments(
    var botItem: BotItem,
    val referPage: Page = Page.main,
    val conversationId: String? = null,
    val conversationData: RecentSessionData? = null,
    val referCardId: String? = null,
    val referCardType: Int? = null,
    val query: ChatQuery? = null,
    var pushWelcome: String? = null,
    val autoShowKeyboard: Boolean = false,
    val isSaveInputQuestion: Boolean = false,
    var isPopChatMode: Boolean = false,
    var openPageNoAnim: Boolean = false,
    var inHomeFragment: Boolean = false,
    var disableChat: Boolean? = false, // 是否禁止对话
    var shareId: String? = null, // 分享id
    var turnId: String? = null, // turn id
    var isPrivacyMode: Boolean? = false, // 是否是私密模式
    var jumpSource: Int? = 0, // 跳转来源
    var lastFinishedSentenceId: String? = null, // 上一条完成的句子id
    var historySource: String? = null
) : Parcelable {
    /**
     * Parcel stores no field names, so adding, removing or reordering a field here without
     * mirroring it in createFromParcel shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // botItem and referPage have non-null types, so they get no presence flag and are written
        // directly by their own writeToParcel.
        botItem.writeToParcel(parcel, flags)
        referPage.writeToParcel(parcel, flags)
        parcel.writeString(conversationId)
        // A 0 flag on its own means null. A 1 flag is followed by the object's data, so a null
        // costs only one int.
        if (conversationData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            conversationData.writeToParcel(parcel, flags)
        }
        parcel.writeString(referCardId)
        if (referCardType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(referCardType)
        }
        if (query == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            query.writeToParcel(parcel, flags)
        }
        parcel.writeString(pushWelcome)
        // Plain Booleans are stored as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (autoShowKeyboard) 1 else 0)
        parcel.writeInt(if (isSaveInputQuestion) 1 else 0)
        parcel.writeInt(if (isPopChatMode) 1 else 0)
        parcel.writeInt(if (openPageNoAnim) 1 else 0)
        parcel.writeInt(if (inHomeFragment) 1 else 0)
        // Nullable Booleans use two ints so that null, false and true stay distinct: null writes
        // [0], false writes [1, 0] and true writes [1, 1]. The !! is needed because var properties
        // do not smart-cast after the null check.
        if (disableChat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (disableChat!!) 1 else 0)
        }
        parcel.writeString(shareId)
        parcel.writeString(turnId)
        if (isPrivacyMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPrivacyMode!!) 1 else 0)
        }
        // With jumpSource = 3 this writes [1, 3]. A null writes [0] and reads back as null, not as
        // the constructor default of 0.
        if (jumpSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(jumpSource!!)
        }
        parcel.writeString(lastFinishedSentenceId)
        parcel.writeString(historySource)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChatPageArguments> {
        /**
         * Named arguments are evaluated in source order, so their order here is the read sequence.
         * Each flagged field reads its flag first and reads the value only when the flag is
         * non-zero.
         */
        override fun createFromParcel(parcel: Parcel) = ChatPageArguments(
            botItem = parcelableCreator<BotItem>().createFromParcel(parcel), // 对应 writeToParcel
            referPage = Page.CREATOR.createFromParcel(parcel),  // 对应 writeToParcel
            conversationId = parcel.readString(),               // 对应 writeString
            conversationData = if (parcel.readInt() == 0) null else parcelableCreator<RecentSessionData>().createFromParcel(parcel), // 对应 writeInt(0/1) + writeToParcel
            referCardId = parcel.readString(),                  // 对应 writeString
            referCardType = if (parcel.readInt() == 0) null else parcel.readInt(),     // 对应 writeInt(0/1) + writeInt
            query = if (parcel.readInt() == 0) null else ChatQuery.CREATOR.createFromParcel(parcel),
            pushWelcome = parcel.readString(),                  // 对应 writeString
            autoShowKeyboard = parcel.readInt() != 0,
            isSaveInputQuestion = parcel.readInt() != 0,
            isPopChatMode = parcel.readInt() != 0,
            openPageNoAnim = parcel.readInt() != 0,
            inHomeFragment = parcel.readInt() != 0,
            disableChat = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            shareId = parcel.readString(),
            turnId = parcel.readString(),
            isPrivacyMode = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            jumpSource = if (parcel.readInt() == 0) null else parcel.readInt(),
            lastFinishedSentenceId = parcel.readString(),
            historySource = parcel.readString()
        )

        /**
         * Parcel uses this to build typed arrays. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<ChatPageArguments?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Holds one recent chat session as parsed from JSON, with Gson serialized names mapping fields
 * such as conversationId, name, updateTime and notRead, and passes it between Android components
 * as a Parcelable. The raw name stays private, and callers reach it only through sessionTitle,
 * which caps it at MAX_SESSION_TITLE_LENGTH characters on both read and write.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RecentSessionData(
    @SerializedName("conversationId")
    val sessionId: String? = "",

    @SerializedName("name")
    private var name: String? = "",

    @SerializedName("updateTime")
    var time: Long? = 0,

    @SerializedName("notRead")
    var unreadCount: Int? = 0,

    var historySource: String? = "wenxiaobai",
    var botName: String? = "",
    val id: String? = "",
    val userId: String? = "",
    val botId: String? = "",
    val createTime: Long? = 0,
    val state: Int? = 0,
    var botInfo: BotItem? = null,
    var disableChat: Boolean? = null,
    var lastFinishedSentenceId: String? = null,
    val conversationName: String? = null,
    val conversationAvatar: String? = null,
    val top: Boolean? = null
) : Parcelable, IRecentSessionData {

    companion object {
          private const val MAX_SESSION_TITLE_LENGTH = 1000
    }

    /**
     * False when unreadCount is null or zero, and true for any positive count such as 3.
     */
    val hasBadge: Boolean
        get() = unreadCount?.let {  it > 0 } ?: false


    // Reading the title also trims the stored name to the maximum length.
    var sessionTitle: String?
        get() {
            if ((name?.length ?: 0) > MAX_SESSION_TITLE_LENGTH) {
                name = name?.take(MAX_SESSION_TITLE_LENGTH)
            }
            return name
        }

        set(value) {
            // For example, a 1500-character value is stored as its first 1000 characters, and null
            // is stored as null.
            name = if ((value?.length ?: 0) > MAX_SESSION_TITLE_LENGTH)
                value?.take(MAX_SESSION_TITLE_LENGTH)
            else
                value
        }
}

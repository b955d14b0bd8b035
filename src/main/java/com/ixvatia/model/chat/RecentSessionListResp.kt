/*
 * Pairs the session list with bot details keyed by bot id.
 */
package com.ixvatia.model.chat

data class RecentSessionListResp(
    val botInfo: Map<String, BotItem>? = null,
    val conversationInfos: List<RecentSessionData>? = null
) {
    val showConversationInfos: List<RecentSessionData>
        get() = if (conversationInfos != null) {
            // Returns copies whose botInfo is the map entry for their botId, or null when absent,
            // and the originals stay untouched.
            conversationInfos.map { recentSession ->
                recentSession.copy(botInfo = botInfo?.get(recentSession.botId))
            }
        }
        else {
            emptyList()
        }
}

package com.ixvatia.model.ad

import org.json.JSONObject

/**
 * The chat page's bottom bar activity (activityType BottomBarAD) with its raw entry.
 */
data class ChatBottomBarAD(
    val id: String,
    val type: String,
    val adInfo: JSONObject
)

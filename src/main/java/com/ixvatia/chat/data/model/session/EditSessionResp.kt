package com.ixvatia.chat.data.model.session

import com.google.gson.annotations.SerializedName

/**
 * 编辑Session返回数据
 */
data class EditSessionResp(
    @SerializedName("conversationId") val conversationId: String,
    @SerializedName("name") val name: String,
    @SerializedName("botId") val botId: String? = null
)

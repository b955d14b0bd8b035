/*
 * Gson maps conversationId and generateImageMaxNum, and the latter is null when the JSON omits it.
 */
package com.ixvatia.chat.data.model.session

import com.google.gson.annotations.SerializedName

data class ShareSessionResp(
	@SerializedName("conversationId")
	val conversationId: String,
	@SerializedName("generateImageMaxNum")
	val generateImageMaxNum: Int? = null
)

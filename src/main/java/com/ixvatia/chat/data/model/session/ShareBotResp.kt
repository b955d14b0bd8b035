/*
 * Gson-mapped response holding a single botId from the JSON key botId.
 */
package com.ixvatia.chat.data.model.session

import com.google.gson.annotations.SerializedName

data class ShareBotResp(
	@SerializedName("botId")
	val botId: String
)

package com.ixvatia.chat.data.chat

/**
 * A divider tip between entries of the chat list.
 */
class TipData(
    val content: String? = null
) : ChatData(ChatType.TipDivide.value)

package com.ixvatia.model.chat

/**
 * Asks the server to rewrite a question about selected card text (core/query/rewriting).
 */
data class ModifyQueryReq(
    val text: String? = null,
    val cardId: String? = null,
    val selectIndex: Int? = null
)

package com.ixvatia.model.chat

/**
 * The rewritten question.
 */
data class ModifyQueryResp(
    val newQuery: String = ""
)

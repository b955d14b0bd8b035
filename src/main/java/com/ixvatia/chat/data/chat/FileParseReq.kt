package com.ixvatia.chat.data.chat

/**
 * Body of file/parse: the uploaded file (its id from file/pre-sign).
 */
data class FileParseReq(
    val fileId: String? = null,
    val fileName: String? = null,
    val fileType: String? = null
)

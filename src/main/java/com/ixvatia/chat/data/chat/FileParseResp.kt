package com.ixvatia.chat.data.chat

/**
 * Answer of file/parse for an uploaded file.
 */
data class FileParseResp(
    val fileId: String? = null,
    val fileMd5: String? = null,
    val downloadUrl: String? = null,
    val thumb: String? = null
)

package com.ixvatia.chat.data.chat

/**
 * Body of file/pre-sign: the name (and type) the file will have.
 */
data class FileUploadInfoReq(
    val fileName: String? = null,
    val fileType: String? = null
)

package com.ixvatia.chat.data.chat

/**
 * Answer of file/pre-sign: the id the file will have and the URL to upload it to.
 */
data class FileUploadInfo(
    val fileId: String? = null,
    val preSignUrl: String? = null
)

/*
 * Tracks one uploading file: its info, mutable state, upload result, retry count and analytics,
 * with a random UUID id by default. Mutating the vars changes equals and hashCode.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import com.ixvatia.chat.data.chat.FileInfo
import com.ixvatia.chat.data.chat.FileUploadAnalytics
import com.ixvatia.chat.data.chat.FileUploadInfo
import com.ixvatia.chat.data.chat.FileUploadState
import java.util.UUID

data class FileUploadItem(
    val id: String = UUID.randomUUID().toString(),
    val fileInfo: FileInfo,
    var fileState: FileUploadState,
    var uploadInfo: FileUploadInfo? = null,
    var retryCount: Int = 0,
    var isRetry: Boolean = false,
    var fileUploadAnalytics: FileUploadAnalytics? = null
)

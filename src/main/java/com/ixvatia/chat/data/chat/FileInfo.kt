package com.ixvatia.chat.data.chat

import android.net.Uri
import com.ixvatia.sse.data.SseMediaType

/**
 * A file the user picked to send with a question. fileRes is what its icon is loaded from.
 */
data class FileInfo(
    val fileUri: Uri,
    val fileName: String,
    val fileType: String,
    val fileSize: Long,
    val fileRes: Any?,
    val type: SseMediaType
)

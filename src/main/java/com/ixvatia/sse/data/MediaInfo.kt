package com.ixvatia.sse.data

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Media information
 */
@Parcelize
data class MediaInfo(
    val name: String?,
    val type: String?,
    val downloadUrl: String?,
    val thumb: String?,
    val size: Long?,
    @Transient val uri: Uri? = null
): Parcelable

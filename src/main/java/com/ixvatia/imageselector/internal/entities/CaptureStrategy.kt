package com.ixvatia.imageselector.internal.entities

/**
 * Where a photo taken from the album goes: [authority] is the FileProvider that shares it,
 * [directory] the folder under the app's pictures.
 */
class CaptureStrategy @JvmOverloads constructor(
    val isPublic: Boolean,
    val authority: String,
    val directory: String? = null,
)

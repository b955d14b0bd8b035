package com.ixvatia.imageselector

import java.util.EnumSet

/**
 * The media types the album offers.
 */
enum class MimeType(val mimeTypeName: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MP4("video/mp4");

    companion object {
        /** Pictures only. */
        @JvmStatic
        fun onlyTypes(): Set<MimeType> = EnumSet.of(JPEG, PNG, GIF, BMP, WEBP)

        @JvmStatic
        fun supportedTypes(): Set<MimeType> = EnumSet.allOf(MimeType::class.java)

        /** The pictures the compressor can re-encode. */
        @JvmStatic
        fun supportedMimeTypes(): Set<MimeType> = EnumSet.of(JPEG, PNG, BMP, WEBP)
    }
}

/*
 * Turns a list of file extensions into distinct MIME types, mapping known text, PDF and office
 * extensions and sending anything else to application/octet-stream.
 */
package util

internal object MimeTypes {
    private const val DEFAULT_MIME_TYPE = "application/octet-stream"

    private val mimeTypesByExtension: Map<String, String> = mapOf(
        "txt" to "text/*",
        "text" to "text/*",
        "pdf" to "application/pdf",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    )

    fun toMimeTypes(allowedTypes: List<String>?): Array<String> {
        // Null or empty input yields an empty array.
        if (allowedTypes.isNullOrEmpty()) return emptyArray()
        // E.g. [" .PDF", "docx", "zip", ""] gives the PDF type, the Word type and octet-stream;
        // blank entries are dropped and repeats merge.
        return allowedTypes
            .map { it.trim().removePrefix(".").lowercase() }
            .filter { it.isNotEmpty() }
            .map { mimeTypesByExtension[it] ?: DEFAULT_MIME_TYPE }
            .distinct()
            .toTypedArray()
    }
}

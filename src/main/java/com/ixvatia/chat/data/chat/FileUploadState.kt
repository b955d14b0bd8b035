/*
 * Each state carries the picked file, so the UI can show any step for that same file. The error
 * states also implement FileUploadStateError, so failures can be found with one type check.
 */
package com.ixvatia.chat.data.chat

/**
 * Upload of a picked file: pre-sign, upload, then parse.
 */
sealed class FileUploadState(open val fileInfo: FileInfo) {
    data class PreLoading(override val fileInfo: FileInfo) : FileUploadState(fileInfo)
    data class PreSuc(override val fileInfo: FileInfo) : FileUploadState(fileInfo)
    data class PreError(override val fileInfo: FileInfo, val errMsg: String?) :
        FileUploadState(fileInfo), FileUploadStateError

    /**
     * Progress arrives as ready-made display text, not as a number.
     */
    data class Uploading(override val fileInfo: FileInfo, val uploadProgressStr: String) :
        FileUploadState(fileInfo)

    data class UploadError(override val fileInfo: FileInfo) : FileUploadState(fileInfo), FileUploadStateError
    data class ParseLoading(override val fileInfo: FileInfo) : FileUploadState(fileInfo)
    data class ParseError(override val fileInfo: FileInfo) : FileUploadState(fileInfo), FileUploadStateError
    /**
     * Only the parse success state carries the parse answer.
     */
    data class ParseSuc(override val fileInfo: FileInfo, val parseResp: FileParseResp) : FileUploadState(fileInfo)
}

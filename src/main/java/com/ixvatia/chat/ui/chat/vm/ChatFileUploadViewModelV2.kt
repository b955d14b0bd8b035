/*
 * Keeps the picked files in one list that uploadList publishes whole on add or remove. A state
 * change during an upload only updates its item and emits that item's position on
 * uploadProgressChanged, so observers can redraw one row. Each id has at most one running job in
 * jobs, and a new start cancels the old one. Every state write goes through update on the main
 * thread, including progress reported from the HTTP body.
 */
package com.ixvatia.chat.ui.chat.vm

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvatia.chat.data.chat.FileInfo
import com.ixvatia.chat.data.chat.FileParseReq
import com.ixvatia.chat.data.chat.FileUploadRepository
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.chat.ui.chat.v1.capability.FileUploadItem
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.AbilityType
import com.ixvatia.sse.data.SseMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * The files picked for the next question and their uploads: each goes file/pre-sign, then a PUT of
 * its bytes to the pre-signed URL, then file/parse, and its state in [uploadList] follows
 * (PreLoading, PreSuc/PreError, Uploading, UploadError, ParseLoading, ParseSuc/ParseError). A
 * retry keeps the pre-signed URL it already has and uploads and parses again.
 */
class ChatFileUploadViewModelV2(application: Application) : AndroidViewModel(application) {

    /**
     * Only touched on the main thread; its order gives the positions that update emits.
     */
    private val items = mutableListOf<FileUploadItem>()
    private val jobs = HashMap<String, Job>()

    private val _uploadList = MutableLiveData<List<FileUploadItem>>()
    val uploadList: LiveData<List<FileUploadItem>> = _uploadList

    /**
     * The extra buffer lets emit go on without suspending for up to 64 pending positions. With no
     * collector, positions are dropped.
     */
    private val _uploadProgressChanged = MutableSharedFlow<Int>(extraBufferCapacity = 64)

    /** Positions in [uploadList] whose state changed in place. */
    val uploadProgressChanged: SharedFlow<Int> = _uploadProgressChanged

    /** Reads the name, type and size of the picked file. */
    fun createFileInfo(uri: Uri, abilityId: String?, abilityType: AbilityType?, type: SseMediaType): FileUploadItem {
        val resolver = getApplication<Application>().contentResolver
        var name: String? = null
        var size: Long? = null
        runCatching {
            // Columns are read by projection index: 0 is DISPLAY_NAME and 1 is SIZE. A failed
            // query leaves both null.
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    name = c.getString(0)
                    size = if (c.isNull(1)) null else c.getLong(1)
                }
            }
        }
        if (uri.scheme == "file") {
            val file = java.io.File(uri.path.orEmpty())
            name = name ?: file.name
            size = size ?: file.length()
        }
        val fileName = name ?: uri.lastPathSegment.orEmpty()
        // "Report.PDF" gives "pdf"; a name without a dot gives an empty extension.
        val extension = fileName.substringAfterLast('.', "").lowercase()
        val mimeType = resolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: if (type == SseMediaType.file) "application/octet-stream" else "image/jpeg"
        // With no extension, the type falls back to the mime subtype, e.g. "image/jpeg" gives
        // "jpeg". An unknown size becomes 0, and only non-file media keep the uri as fileRes.
        val fileInfo = FileInfo(
            fileUri = uri,
            fileName = fileName,
            fileType = extension.ifEmpty { mimeType.substringAfter('/') },
            fileSize = size ?: 0L,
            fileRes = if (type == SseMediaType.file) null else uri,
            type = type,
        )
        return FileUploadItem(fileInfo = fileInfo, fileState = FileUploadState.PreLoading(fileInfo))
    }

    /** Adds the files and starts their uploads. */
    fun addFiles(files: List<FileUploadItem>) {
        // Published before the uploads start, so the positions emitted by update already exist in
        // the observed list.
        items.addAll(files)
        publish()
        files.forEach { start(it) }
    }

    fun removeFile(id: String) {
        // Cancelling first stops the upload. A late update of the removed item finds index -1 and
        // emits nothing.
        jobs.remove(id)?.cancel()
        items.removeAll { it.id == id }
        publish()
    }

    /** Runs a failed upload again from the step that failed. */
    fun retry(id: String) {
        // An unknown id is ignored.
        val item = items.firstOrNull { it.id == id } ?: return
        item.retryCount++
        item.isRetry = true
        start(item)
    }

    private fun start(item: FileUploadItem) {
        jobs[item.id]?.cancel()
        jobs[item.id] = viewModelScope.launch { upload(item) }
    }

    private suspend fun upload(item: FileUploadItem) {
        val info = item.fileInfo
        val state = item.fileState
        // pre-sign, unless an earlier attempt got the upload URL
        if (item.uploadInfo == null || state is FileUploadState.PreError) {
            update(item, FileUploadState.PreLoading(info))
            // A thrown exception counts as a failure, and PreError then gets a null message.
            val preSign = runCatching { FileUploadRepository.filePreUpload(info.fileName) }.getOrNull()
            val body = (preSign as? ApiResult.Success)?.body
            val uploadInfo = body?.takeIf { it.isSuc() }?.data
            // A missing uploadInfo and an empty URL both count as a failed pre-sign.
            if (uploadInfo?.preSignUrl.isNullOrEmpty()) {
                update(item, FileUploadState.PreError(info, body?.msg()))
                return
            }
            item.uploadInfo = uploadInfo
            update(item, FileUploadState.PreSuc(info))
        }
        // Exceptions, including those thrown from the body's writeTo, become false and end in
        // UploadError.
        val uploaded = runCatching {
            FileUploadRepository.upload(item.uploadInfo?.preSignUrl.orEmpty(), uriBody(item))
        }.getOrDefault(false)
        if (!uploaded) {
            update(item, FileUploadState.UploadError(info))
            return
        }
        update(item, FileUploadState.ParseLoading(info))
        val parse = runCatching {
            FileUploadRepository.fileParse(FileParseReq(item.uploadInfo?.fileId, info.fileName, info.fileType))
        }.getOrNull()
        val parsed = (parse as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data
        update(item, if (parsed != null) FileUploadState.ParseSuc(info, parsed) else FileUploadState.ParseError(info))
    }

    /** The file's bytes, reporting the share sent as Uploading states. */
    private fun uriBody(item: FileUploadItem): RequestBody {
        val info = item.fileInfo
        val resolver = getApplication<Application>().contentResolver
        val type = (resolver.getType(info.fileUri) ?: "application/octet-stream").toMediaTypeOrNull()
        return object : RequestBody() {
            override fun contentType(): MediaType? = type
            // A size of 0 is reported as -1, meaning unknown length.
            override fun contentLength(): Long = info.fileSize.takeIf { it > 0 } ?: -1L
            override fun writeTo(sink: BufferedSink) {
                // error() throws an IllegalStateException, which the runCatching in upload turns
                // into UploadError.
                val input = resolver.openInputStream(info.fileUri) ?: error("cannot read ${info.fileUri}")
                input.use {
                    val buffer = ByteArray(8192)
                    var sent = 0L
                    var lastPercent = -1
                    while (true) {
                        val read = it.read(buffer)
                        if (read < 0) break
                        sink.write(buffer, 0, read)
                        sent += read
                        val total = info.fileSize
                        // E.g. total 100000 with 8192 sent gives 8. A total of 0 always gives 0,
                        // so only one Uploading state is sent.
                        val percent = if (total > 0) (sent * 100 / total).toInt().coerceAtMost(100) else 0
                        // A state is launched only when the percent changes, not once per 8 KB
                        // buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent
                            // writeTo runs on the HTTP client's thread, so the update is launched
                            // into viewModelScope, which moves to the main thread.
                            viewModelScope.launch { update(item, FileUploadState.Uploading(info, "$percent%")) }
                        }
                    }
                }
            }
        }
    }

    /**
     * immediate skips the redispatch when the caller is already on the main thread.
     */
    private suspend fun update(item: FileUploadItem, state: FileUploadState) = withContext(Dispatchers.Main.immediate) {
        item.fileState = state
        val position = items.indexOf(item)
        if (position >= 0) _uploadProgressChanged.emit(position)
    }

    private fun publish() {
        // A copy is published, so later adds and removes don't change a list that observers
        // already hold.
        _uploadList.value = items.toList()
    }
}

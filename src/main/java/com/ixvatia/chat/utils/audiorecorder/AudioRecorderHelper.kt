/*
 * Writes audio buffers handed to read() into a temp file named by the timestamp plus the
 * extension. When a recognition result is reported, it queues the file for upload together with
 * the result as JSON. start opens the file and sets isRecording, which gates both read and stop.
 * stop waits for pending writes before flushing and closing the stream. reportResult stops
 * recording, hands the file to the upload scheduler and drops the reference, so the next recording
 * needs a new start.
 */
package com.ixvatia.chat.utils.audiorecorder

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.didi.drouter.annotation.Service
import com.ixvatia.base.mvvm.BaseApp
import router.WorkSchedulerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import timber.log.Timber
import yx.AsrReporter
import java.io.File
import java.io.FileOutputStream

@Service(function = [AsrReporter::class])
class AudioRecorderHelper : AsrReporter {
    private val scope = CoroutineScope(Dispatchers.IO)

    // 文件
    private var currentFile: File? = null
    private var fileStream: FileOutputStream? = null

    // 组件
    private var writeJob: Job? = null

    private val format = "pcm"
    /**
     * Set by start and compared with format to choose the minimum upload size.
     */
    private var extension = "pcm"

    // 录制状态
    private var isRecording = false

    // region ==================== 录制控制 ====================
    override fun start(extension: String?) {
        if (extension != null) {
            this.extension = extension
        }
        // The extension is updated before this check. A repeated start while recording therefore
        // changes the upload threshold but not the name of the open file.
        if (isRecording) return
        stop() // 确保之前的状态已清理
        try {
            val tempDir = getTempDir()
            val file = File(tempDir, "${System.currentTimeMillis()}.${this.extension}")
            currentFile = file
            fileStream = FileOutputStream(file)
            // If opening the stream throws, isRecording stays false, so read ignores all buffers
            // until a later start succeeds.
            isRecording = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stop() {
        if (!isRecording) return
        isRecording = false
        try {
            // Only the most recently launched write job is held here; it waits for the earlier
            // ones, so all of them finish before the file is closed.
            runBlocking { writeJob?.join() }
            fileStream?.flush()
            fileStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fileStream = null
            writeJob = null
        }
    }

    override fun reportResult(
        isSuc: Boolean,
        result: String?,
        reqDuration: Long,
        errorCode: String,
        errorMsg: String,
        provider: String
    ) {
        // Stopping first means all pending writes are flushed and the stream is closed before the
        // file length is checked for upload.
        stop()
        val data = JSONObject()
        // Status uses "0" for success and "1" for failure, the same convention AudioUploadWorker
        // uses for upload_result.
        data.put("recognize_status", if (isSuc) "0" else "1")
        data.put("content", result ?: "")
        data.put("error_code", errorCode)
        data.put("recognize_duration", "${reqDuration}")
        data.put("errorMsg", errorMsg)
        data.put("provider", provider)
        uploadAudioFile(data.toString())
        clearCurrentFile()
    }

    override fun read(buffer: ByteArray, bytesRead: Int) {
        if (!isRecording) return
        if (bytesRead <= 0) return
        // Each write coroutine joins the one launched before it. Buffers therefore reach the file
        // in call order even though the IO dispatcher may run them on different threads.
        val previousJob = writeJob
        writeJob = scope.launch {
            previousJob?.join()
            try {
                fileStream?.write(buffer, 0, bytesRead)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed write sets isRecording to false, so later read calls are dropped.
                isRecording = false
            }
        }
    }
    // endregion

    // region ==================== 文件状态查询 =================
    private fun getMinUploadLength(): Int {
        // Threshold in bytes, compared with File.length(): 10000 when the extension is "pcm",
        // otherwise 500.
        return if (extension == format) {
            10000
        } else {
            500
        }
    }
    // endregion

    // region ==================== 清理 ====================
    private fun clearCurrentFile() {
        currentFile = null
    }
    // endregion

    // region ==================== 临时目录（用于录制）====================
    private fun getTempDir(context: Context = BaseApp.getContext()): File {
        val dir = File(context.cacheDir, "audio_recorder_temp")
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }

    private fun uploadAudioFile(extraInfo: String) {
        try {
            // Returns without doing anything if start never opened a file or the file no longer
            // exists.
            val file = currentFile ?: return
            if (!FileUtils.isFileExists(file)) return
            val log = "AudioRecorderHelper>>>uploadAudioFile length:${file.length()}"
            if (log.isNotBlank()) {
                Timber.d(log)
            }
            // Files at or under the threshold are deleted instead of uploaded. For example, a
            // 9000-byte pcm file is dropped, while a 600-byte file with another extension is
            // queued.
            if (file.length() <= getMinUploadLength()) {
                FileUtils.delete(file)
                return
            }
            // If no scheduler is registered, nothing is enqueued and the file stays in the temp
            // directory.
            WorkSchedulerHolder.INSTANCE.scheduler?.enqueueAudioUploadWork(file, extraInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // endregion
}

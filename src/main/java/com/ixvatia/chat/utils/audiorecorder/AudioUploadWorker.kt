package com.ixvatia.chat.utils.audiorecorder

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.FileUtils
import com.ixvatia.chat.data.chat.FileUploadRepository
import app.config.AnalyticsReporter
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

class AudioUploadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * A missing path fails at once. Backoff only takes effect when doWork returns Result.retry().
     */
    override suspend fun doWork(): Result {
        val filePath = inputData.getString(KEY_FILE_PATH)
            ?: return Result.failure()
        val extraInfo = inputData.getString(KEY_EXTRA_INFO)
        val file = File(filePath)
        if (FileUtils.isFileExists(file)) {
            val result = FileUploadRepository.fileUpload(file)
            // Deleted whatever the upload outcome, so a rerun of this request finds no file and
            // fails.
            FileUtils.delete(file)
            val fileUploadInfo = result?.second

            // extraInfo must be a JSON object string. Otherwise JSONObject throws and the work
            // fails.
            if (!extraInfo.isNullOrEmpty() && fileUploadInfo != null && !fileUploadInfo.fileId.isNullOrEmpty()) {
                val eventData = JSONObject(extraInfo)
                // "0" means success and "1" failure, the same codes as recognize_status.
                eventData.put("upload_result", if (result?.first == true) "0" else "1")
                eventData.put("file_id", fileUploadInfo.fileId ?: "")
                eventData.put("pre_sign_url", fileUploadInfo.preSignUrl ?: "")
                AnalyticsReporter.getTrackingSession()?.reportEvent("speech_pcm_upload_result", eventData)
            }
            return Result.success()
        } else {

            return Result.failure()
        }
    }

    companion object {
        const val KEY_FILE_PATH = "FILE_PATH"
        const val KEY_EXTRA_INFO = "EXTRA_INFO"

        /**
         * Work waits until a network connection is available.
         */
        fun buildConstraints(): Constraints {
            return Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        }

        /**
         * WorkManager Data is capped near 10 KB, so a very long extraInfo makes build() throw.
         */
        fun buildRequest(file: File, extraInfo: String): OneTimeWorkRequest {
            val input = Data.Builder()
                .put(KEY_FILE_PATH, file.path)
                .put(KEY_EXTRA_INFO, extraInfo)
                .build()

            return OneTimeWorkRequestBuilder<AudioUploadWorker>()
                .setConstraints(buildConstraints())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .setInputData(input)
                .build()
        }
    }
}

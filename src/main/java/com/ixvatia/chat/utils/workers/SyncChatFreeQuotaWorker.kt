/*
 * Fetches the remaining free chat quota as WorkManager background work and hands it to
 * ChatQuotaUtils.QuotaHolder. doWork runs on Dispatchers.Default and calls
 * SessionApi.getRemainingQuota through ServiceLocator. Only a transport success whose body passes
 * isSuc() posts data, and that post is launched on the main thread. Every other outcome is only
 * logged. buildRequest builds the one-time request, and the caller is responsible for enqueuing
 * it.
 */
package com.ixvatia.chat.utils.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.api.SessionApi
import app.response.ServiceLocator
import com.ixvatia.chat.utils.ChatQuotaUtils
import com.ixvatia.http.internal.adapter.response.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.WorkConstraints
import timber.log.Timber

/**
 * 对话剩余免费额度
 */
class SyncChatFreeQuotaWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result = withContext(Dispatchers.Default) {
        try {
            val startMessage = "$TAG>>>doWork"
            if (startMessage.isNotBlank()) {
                Timber.d(startMessage)
            }

            val result = ServiceLocator.get(SessionApi::class.java)
                .getRemainingQuota()

            // A Success result only means the call returned a body; the body's own isSuc() decides
            // whether the data is used or its code and msg are just logged.
            when (result) {
                is ApiResult.Success -> {
                    if (result.body.isSuc()) {
                        val successMessage = "$TAG>>>doWork sync isSuc"
                        if (successMessage.isNotBlank()) {
                            Timber.d(successMessage)
                        }

                        // The post runs in a separately launched main-thread coroutine, so doWork
                        // returns without waiting for QuotaHolder to receive the data.
                        MainScope().launch {
                            ChatQuotaUtils.QuotaHolder.post(result.body.data)
                        }

                    } else {
                        val failedMessage = "$TAG>>>doWork failed code:${result.body.code}, msg:${result.body.msg}"
                        if (failedMessage.isNotBlank()) {
                            Timber.d(failedMessage)
                        }
                    }
                }

                else -> {
                    // Any non-Success ApiResult variant is logged through its string form and
                    // produces no quota update.
                    val errorMessage = "$TAG>>>doWork error:$result"
                    if (errorMessage.isNotBlank()) {
                        Timber.d(errorMessage)
                    }
                }
            }
            // Success is returned even when the body reports failure, so WorkManager does not
            // retry; a later sync needs a new request.
            Result.success()
        } catch (e: Exception) {
            val exceptionMessage = "$TAG>>>doWork Exception:${e.message}"
            if (exceptionMessage.isNotBlank()) {
                Timber.d(exceptionMessage)
            }
            e.printStackTrace()
            // An exception is also reported as success, so a failed fetch is never retried by
            // WorkManager.
            Result.success()
        }
    }

    companion object {
        const val TAG = "SyncChatFreeQuotaWorker"

        /**
         * Returns the request without enqueuing it; each sync needs a fresh request from here.
         */
        fun buildRequest() =
            OneTimeWorkRequest.Builder(SyncChatFreeQuotaWorker::class.java)
                .setConstraints(WorkConstraints.defaultConstraints())
                .build()
    }
}

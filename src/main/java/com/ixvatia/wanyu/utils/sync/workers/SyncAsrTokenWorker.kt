/*
 * Keeps an ASR token available: the job fetches it from NlsTokenApi, keeps it in memory and as
 * JSON in SpUtils, then schedules its own next run before expiry. getAsrToken serves the cached
 * token, reading storage on first use, and triggers an immediate sync whenever the result is
 * empty. Failed fetches return retry, so WorkManager reruns the job with linear backoff. The
 * cached token is process-wide companion state shared by readers and the worker.
 */
package com.ixvatia.wanyu.utils.sync.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import app.network.api.NlsTokenApi
import com.blankj.utilcode.util.GsonUtils
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.network.AsrToken
import com.ixvatia.utils.SpUtils
import app.config3.AppEnvironment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.response.ServiceLocator
import app.sync.SyncWorkScheduler
import sync.WorkConstraints
import timber.log.Timber

/**
 * 后台同步 Asr Token Worker
 */
class SyncAsrTokenWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    companion object {
        const val TAG = "SyncAsrTokenWorker"
        const val SP_KEY_ASR_TOKEN = "sp_key_sync_asr_token"
        const val MAX_RETRY_COUNT = 3
        const val REFRESH_MARGIN_SECONDS = 60 * 60

        private var retryCount = MAX_RETRY_COUNT
        /**
         * Null means storage has not yet been read in this process; after the first read it is
         * never null again.
         */
        private var cachedToken: AsrToken? = null

        // 获取当前的本地 asr Token
        fun getAsrToken(): String {
            if (cachedToken == null) {
                // The !! throws if SpUtils gives null; an empty string means nothing is stored.
                val cache = SpUtils.getInstance().getString(SP_KEY_ASR_TOKEN)!!
                if (cache.isNotEmpty()) {
                    cachedToken = GsonUtils.fromJson(cache, AsrToken::class.java)
                    Timber.d("$TAG>>>getAsrToken local:$cachedToken")
                }
                // With no cache or a null parse result, an empty AsrToken is used, so storage is
                // read only once per process even when no token exists.
                if (cachedToken == null) {
                    cachedToken = AsrToken()
                }
            }
            val result = cachedToken?.token ?: ""
            // Each empty read enqueues a zero-delay sync but still returns the empty string to
            // this caller.
            if (result.isEmpty()) {
                Timber.d("$TAG>>>getAsrToken result.isEmpty。 sync now")
                requestSyncNow()
            }

            return result
        }

        // 请求立即同步 Asr Token
        fun requestSyncNow() {
            Timber.d("$TAG>>>needSyncNow")
            SyncWorkScheduler.enqueueSyncAsrTokenWork(0L)
        }

        private fun saveTokenToStorage() {
            try {
                // Storage failures are only printed; the in-memory token stays in use.
                val jsonString = GsonUtils.toJson(cachedToken)
                SpUtils.getInstance().putString(SP_KEY_ASR_TOKEN, jsonString)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * duration is the initial delay in seconds; retries use linear backoff starting at 10
         * seconds.
         */
        fun createSyncWork(duration: Long = 0): OneTimeWorkRequest {
            retryCount = MAX_RETRY_COUNT
            Timber.d("$TAG>>>startUpSyncWork duration:$duration")
            return OneTimeWorkRequestBuilder<SyncAsrTokenWorker>()
                .setConstraints(WorkConstraints.defaultConstraints())
                .setInitialDelay(duration, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build()
        }
    }

    override suspend fun doWork(): Result {
        Timber.d("$TAG>>>doWork start.")
        val result = withContext(Dispatchers.IO) {
            ServiceLocator.get(NlsTokenApi::class.java).fetchNlsToken()
        }
        if (result is ApiResult.Success) {
            // Only a successful body with a non-empty token replaces the cache. Every other
            // outcome asks WorkManager to run this work again with the configured backoff.
            if (result.body.isSuc() && !result.body.data.token.isNullOrEmpty()) {
                Timber.d("$TAG>>>doWork success.")
                cachedToken = result.body.data
                saveTokenToStorage()
                if (AppEnvironment.isDebug()) {
                    Timber.d("$TAG>>>doWork success.data:${result.body.data}")
                }

                // The next run is set to margin seconds before expired, used directly as seconds,
                // but never sooner than margin. Example: expired 7200 gives 7200-3600=3600;
                // expired 5000 gives 1400, raised to 3600; a missing expired gives -3600, also
                // raised to 3600.
                val margin = REFRESH_MARGIN_SECONDS.toLong()
                val expiredDuration = cachedToken?.expired ?: 0L
                var end_duration = expiredDuration - margin
                if (end_duration < margin) {
                    Timber.d("$TAG>>>doWork Result success.net expired：${cachedToken?.expired}:${margin}")
                    end_duration = margin
                }
                Timber.d("$TAG>>>doWork Result success enqueueSyncAsrTokenWork duration:$end_duration")
                SyncWorkScheduler.enqueueSyncAsrTokenWork(end_duration)
                return Result.success()
            } else {
                Timber.d("$TAG>>>doWork failed.code:${result.body.code}, msg:${result.body.msg}")
            }
        } else {
            Timber.d("$TAG>>>doWork error:$result")
        }
        Timber.d("$TAG>>>doWork Result retry.retry_count:$retryCount")
        return Result.retry()
    }
}

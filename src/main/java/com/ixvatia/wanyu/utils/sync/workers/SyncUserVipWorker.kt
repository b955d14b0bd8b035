/*
 * Runs a one-off WorkManager job that refreshes the user's VIP status through VipManager.queryVip.
 * The Factory builds the request with the shared default constraints. doWork moves the query onto
 * the IO dispatcher and logs its start and any exception through Timber. Because a failure is only
 * logged and printed, WorkManager never sees it and schedules no retry.
 */
package com.ixvatia.wanyu.utils.sync.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import sync.WorkConstraints
import com.ixvatia.wanyu.vip.VipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class SyncUserVipWorker(appContext: Context, params: WorkerParameters): CoroutineWorker(appContext, params){

    companion object Factory {
        const val TAG = "SyncUserVipWorker"

        /**
         * One-time request that can only run once the WorkConstraints.defaultConstraints() constraints are
         * met.
         */
        fun buildRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(SyncUserVipWorker::class.java)
                .setConstraints(WorkConstraints.defaultConstraints())
                .build()
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                val message = "$TAG>>>doWork"
                if (message.isNotBlank()) {
                    Timber.d(message)
                }
                // Whatever queryVip returns is discarded, so only a thrown Exception reaches the
                // failure branch, and even that path ends in success below.
                VipManager.queryVip()
            } catch (e: Exception) {
                val message = "$TAG>>>doWork Exception:${e.message}"
                if (message.isNotBlank()) {
                    Timber.d(message)
                }
                e.printStackTrace()
            }
            // Always reports success, even when the VIP query failed
            Result.success()
        }
    }

}

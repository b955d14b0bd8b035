/*
 * A one-off WorkManager job that runs the app's tracking setup after a delay in seconds, under the
 * shared default constraints. buildRequest only builds the request; the caller must enqueue it.
 */
package com.ixvatia.wanyu.utils.sync.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.ixvatia.wanyu.App
import java.util.concurrent.TimeUnit
import sync.WorkConstraints
import timber.log.Timber

class AppUpdateDetectionWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    companion object {
        const val TAG = "AppUpdateDetectionWorker"

        fun buildRequest(duration: Long): OneTimeWorkRequest {
            val request = OneTimeWorkRequestBuilder<AppUpdateDetectionWorker>()
                .setInitialDelay(duration, TimeUnit.SECONDS)
                .setConstraints(WorkConstraints.defaultConstraints())
                .build()
            return request
        }
    }

    override suspend fun doWork(): Result {
        Timber.d("$TAG>>>doWork start.")
        // Success is returned after the call, so this job never asks for a retry.
        App.getApp().initTracking()
        return Result.success()
    }

}

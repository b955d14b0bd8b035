/*
 * Runs the configuration sync as periodic WorkManager work. doWork calls ConfigManager.syncConfig
 * on the IO dispatcher and maps its Boolean to success or failure. The companion schedules,
 * reschedules and cancels the job under one unique work name, and all scheduling goes through
 * enqueuePeriodic, which requires a connected network.
 */
package com.ixvatia.core.allconfig.worker

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.ixvatia.core.allconfig.manager.ConfigManager

import app.storage.JsonConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

class ConfigSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Both a false result from syncConfig and any exception end in Result.failure(), so
     * WorkManager does not retry this run. The periodic request still fires again at its next
     * interval.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            JsonConverter.clearLocalData("ConfigSyncWorker doWork started")
            val configManager = ConfigManager.getInstance()
            val success = configManager.syncConfig()

            if (success) {
                JsonConverter.clearLocalData("ConfigSyncWorker doWork completed successfully")
                Result.success()
            } else {
                JsonConverter.clearLocalData("ConfigSyncWorker doWork failed, retrying")
                Result.failure()
            }
        } catch (e: Exception) {
            JsonConverter.clearLocalData("ConfigSyncWorker doWork exception: ${e.message}")
            e.printStackTrace()
            Result.failure()
        }
    }

    companion object {
        const val UNIQUE_WORK_NAME = "global_config_periodic_sync_work"

        /**
         * Cancels first because enqueuePeriodic uses the KEEP policy, which would otherwise leave
         * an existing request and its old delay in place.
         */
        fun reschedule(context: Context, delay: Long = 0) {
            cancel(context)
            enqueuePeriodic(context, initialDelay = delay)
        }

        /**
         * period and initialDelay are both in minutes, so the defaults give a 30-minute cycle with
         * no initial delay.
         */
        fun enqueuePeriodic(
            context: Context,
            period: Long = 30,
            initialDelay: Long = 0,
        ) {
            try {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val builder = PeriodicWorkRequestBuilder<ConfigSyncWorker>(
                    period,
                    TimeUnit.MINUTES
                )
                    .setConstraints(constraints)

                // A zero or negative delay sets none, so the first run is due as soon as the
                // constraints allow.
                if (initialDelay > 0) {
                    builder.setInitialDelay(initialDelay, TimeUnit.MINUTES)
                }

                val request = builder.build()

                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    UNIQUE_WORK_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME)
        }
    }
}

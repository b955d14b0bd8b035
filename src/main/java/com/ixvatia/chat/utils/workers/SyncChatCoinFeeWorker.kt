/*
 * Fetches the chat price once per run and publishes it to a LiveData held in the companion object.
 * That LiveData outlives each worker and is read through coinFeeLiveData. buildRequest makes the
 * one-time request that schedules a run.
 */
package com.ixvatia.chat.utils.workers

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.api.SessionApi
import app.response.ServiceLocator
import com.ixvatia.chat.data.chat.ChatPayPriceData
import com.ixvatia.http.internal.adapter.response.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sync.WorkConstraints
import timber.log.Timber

/**
 * 对话消耗的金币价格（core/pay/price）
 */
class SyncChatCoinFeeWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Always Result.success(): a failed sync keeps the price published before and is only logged.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            Timber.d("$TAG>>>doWork")
            val result = ServiceLocator.get(SessionApi::class.java).getChatPayPrice()
            if (result is ApiResult.Success && result.body.isSuc()) {
                // postValue rather than setValue, since this runs on an IO thread; observers
                // receive the value on the main thread.
                coinFee.postValue(result.body.data)
            } else {
                Timber.d("$TAG>>>doWork error:$result")
            }
        } catch (e: Exception) {
            Timber.d("$TAG>>>doWork Exception:${e.message}")
        }
        Result.success()
    }

    companion object {
        const val TAG = "SyncChatCoinFeeWorker"

        /**
         * Held in memory only, so it starts empty again in each new process.
         */
        private val coinFee = MutableLiveData<ChatPayPriceData?>()

        /** The chat price as last synced; no value until the first sync succeeds. */
        fun coinFeeLiveData(): LiveData<ChatPayPriceData?> = coinFee

        /**
         * Each call builds a new request, with the default constraints from WorkConstraints.
         */
        fun buildRequest(): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(SyncChatCoinFeeWorker::class.java)
                .setConstraints(WorkConstraints.defaultConstraints())
                .build()
    }
}

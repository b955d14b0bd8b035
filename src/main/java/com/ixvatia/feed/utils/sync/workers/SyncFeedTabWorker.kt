package com.ixvatia.feed.utils.sync.workers

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.response.RetrofitProvider
import com.ixvatia.feed.network.data.FeedTabReq
import com.ixvatia.feed.network.data.FeedTabResp
import com.ixvatia.http.internal.adapter.response.ApiResult
import feed.FeedApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Fetches the feed's tabs (core/recommend/tag/list) and publishes them through [tabLiveData],
 * which the feed home observes.
 */
class SyncFeedTabWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Always Result.success(): a failed sync keeps the tabs published before and is only logged.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            Timber.d("$TAG>>>doWork")
            when (val result = RetrofitProvider.getRetrofit().create(FeedApi::class.java).postRecommendTags(FeedTabReq())) {
                is ApiResult.Success -> {
                    if (result.body.isSuc()) {
                        tabs.postValue(result.body.data)
                    } else {
                        Timber.d("$TAG>>>doWork failed code:${result.body.code}, msg:${result.body.msg}")
                    }
                }

                else -> Timber.d("$TAG>>>doWork error:$result")
            }
        } catch (e: Exception) {
            Timber.d("$TAG>>>doWork Exception:${e.message}")
        }
        Result.success()
    }

    companion object {
        const val TAG = "SyncFeedTabWorker"

        private val tabs = MutableLiveData<FeedTabResp?>()

        /** The feed's tabs as last fetched; no value until the first sync succeeds. */
        fun tabLiveData(): LiveData<FeedTabResp?> = tabs

        fun buildRequest() =
            OneTimeWorkRequest.Builder(SyncFeedTabWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}

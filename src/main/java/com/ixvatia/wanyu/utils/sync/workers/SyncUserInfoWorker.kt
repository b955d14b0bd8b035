/*
 * Refreshes the logged-in user's profile in the background from UserApi and stores it in
 * LoginSession. doWork skips the request when no user id is stored, and only logs a failed reply
 * or an exception. It returns success in every case, so WorkManager never retries it. buildRequest
 * makes the one-time request with the shared default constraints.
 */
package com.ixvatia.wanyu.utils.sync.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.config3.LoginSession
import app.network.api.UserApi
import app.response.ServiceLocator
import com.ixvatia.http.internal.adapter.response.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sync.WorkConstraints
import timber.log.Timber

/**
 * 后台同步用户信息：取回登录用户的资料（user/users/{userId}），写入登录信息
 */
class SyncUserInfoWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * A failed sync keeps the stored user and is only logged.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            Timber.d("$TAG>>>doWork")
            val userId = LoginSession.getUserId()
            // With no logged-in user the work ends as a success without a network call.
            if (userId.isEmpty()) return@withContext Result.success()
            val result = ServiceLocator.get(UserApi::class.java).getUserInfo(userId)
            if (result is ApiResult.Success && result.body.isSuc()) {
                // Only a reply with a success code replaces the stored user.
                LoginSession.updateUser(result.body.data)
            } else {
                Timber.d("$TAG>>>doWork error:$result")
            }
        } catch (e: Exception) {
            Timber.d("$TAG>>>doWork Exception:${e.message}")
        }
        Result.success()
    }

    companion object {
        const val TAG = "SyncUserInfoWorker"

        fun buildRequest(): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(SyncUserInfoWorker::class.java)
                .setConstraints(WorkConstraints.defaultConstraints())
                .build()
    }
}

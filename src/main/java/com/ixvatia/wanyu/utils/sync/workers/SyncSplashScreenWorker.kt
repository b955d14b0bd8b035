/*
 * Fetches the operations config in the background and keeps its splash-screen part as JSON in
 * SpUtils under SP_KEY_SPLASH_SCREEN. doWork writes the JSON, or an empty string when the config
 * has no splash screen. getSplashScreenView reads that value back and turns an empty one into
 * null. buildRequest wraps the worker in a one-time request with the shared default constraints.
 */
package com.ixvatia.wanyu.utils.sync.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.network.api.AppConfigApi
import app.response.ServiceLocator
import com.blankj.utilcode.util.GsonUtils
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.app.SplashScreenView
import com.ixvatia.utils.SpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sync.WorkConstraints
import timber.log.Timber

/**
 * 后台同步启屏界面：取运营配置（core/operate/config）中的启屏背景，存到本地，下次启动时读取
 */
class SyncSplashScreenWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * A failed sync keeps the stored splash screen and is only logged. A config without a splash
     * screen clears the stored one.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            Timber.d("$TAG>>>doWork")
            val result = ServiceLocator.get(AppConfigApi::class.java).operateConfig()
            if (result is ApiResult.Success && result.body.isSuc()) {
                val splash = result.body.data.splashScreenView
                // Only a reply with a success code writes the value, so a failed fetch leaves the
                // previously stored splash screen in place.
                SpUtils.getInstance().putString(SP_KEY_SPLASH_SCREEN, if (splash == null) "" else GsonUtils.toJson(splash))
            } else {
                Timber.d("$TAG>>>doWork error:$result")
            }
        } catch (e: Exception) {
            Timber.d("$TAG>>>doWork Exception:${e.message}")
        }
        // Success is returned on every path, including failed replies and caught exceptions, so
        // WorkManager does not retry this work.
        Result.success()
    }

    companion object {
        const val TAG = "SyncSplashScreenWorker"
        const val SP_KEY_SPLASH_SCREEN = "sp_key_sync_splash_screen"

        /** The splash screen as last synced; null before the first sync or when the config has none. */
        fun getSplashScreenView(): SplashScreenView? {
            val cache = SpUtils.getInstance().getString(SP_KEY_SPLASH_SCREEN)
            // An empty value, as written when the config has no splash screen, returns null
            // without parsing; anything else is parsed with Gson.
            return if (cache.isEmpty()) null else GsonUtils.fromJson(cache, SplashScreenView::class.java)
        }

        fun buildRequest(): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(SyncSplashScreenWorker::class.java)
                .setConstraints(WorkConstraints.defaultConstraints())
                .build()
    }
}

/*
 * Keeps app-update state in one singleton: initialize wires XUpdate to this module's HTTP service,
 * prompt and install listener, and checkAppVersionUpdate starts a check after storing its mode in
 * manualCheck. That flag is read by AppUpdateHttpService, onUpdateFailure and shouldShowUpdate.
 * Successful checks return through saveVersionInfo, which stores the response as JSON in SpUtils
 * and updates the red dot. Prompts are throttled by a stored time and a 72-hour interval, and a
 * download task id is kept between startDownloadTask and cancelDownload.
 */
package com.ixvatia.xupdate.appupdate

import android.app.Application
import android.content.Context
import android.graphics.Color
import com.ixvatia.wanyu.analytics.api.AppUpdateTracker
import appupdate.RedDotManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.entity.UpdateError
import com.ixvatia.common.R
import com.ixvatia.utils.SpUtils
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.ixvatia.xupdate.data.AppVersionResp
import java.util.concurrent.TimeUnit
import app.ui.loading.LoadingDialogManager
import app.response.ServiceLocator
import retrofit2.Retrofit
import rs.d
import app.services.AppUpdateService
import timber.log.Timber
import toast.Toasts

object AppUpdateManager : AppUpdateService {

    const val VERSION_INFO_SP_KEY = "update_version_info_sp_key"

    /**
     * key 当前时间
     */
    const val SHOW_PROMPT_TIME_SP_KEY = "UPDATE_SHOW_PROMPT_TIME_SP_KEY"

    var manualCheck = true
    /** The update host; the system property update.base.url overrides it. */
    val BASE_URL: String
        get() = ApiConfig.hostSetting("update.base.url", "https://app-update-server.example/api/v1.0/")
    /**
     * Built on first use, so the host BASE_URL returns at that moment is kept for the life of the
     * process even if the property later changes.
     */
    private val apiServiceLazy by lazy { ServiceLocator.createRetrofit(BASE_URL) }

    val instance: AppUpdateManager
        get() = this

    var channelName = ""

    /**
     * Set by startDownloadTask and cleared by each new check, so cancelDownload reports only a
     * task started since the latest check.
     */
    var downloadTaskId: Int? = null


    /**
     * 初始化
     *
     * @param application 上下文
     * @param channelName 渠道名称
     */
    override fun initialize(application: Application, channelName: String) {
        try {
            this.channelName = channelName
            XUpdate.get()
                .a(false)
                .g(false)
                .f(true)
                .e(false)
                .v { e -> onUpdateFailure(e) }
                .u(AppInstallListener())
                .w(true)
                .r(AppUpdateHttpService())
                .t(AppUpdatePrompt())
                .d(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onUpdateFailure(error: UpdateError) {
        "AppUpdateManager OnUpdateFailure $error".let { if (it.isNotBlank()) Timber.d(it) }
        // Code 4000 always shows the download-failure toast. The listed 2000-range codes show the
        // retry toast and dismiss the loading dialog only when manualCheck is false. Other codes
        // are only logged, and a string that is null, blank or the text null is never shown.
        if (error.code == 4000) {
            StringUtils.getString(R.string.network_download_failed_try_again)?.let {
                if (it.isNullOrBlank() || it.lowercase() == "null") {
                } else
                    Toasts.showShort(it)
            }
        } else if (!manualCheck && (error.code == 2006 ||
                    error.code == 2005 ||
                    error.code == 2001 ||
                    error.code == 2000 ||
                    error.code == 2002)
        ) {
            StringUtils.getString(com.ixvatia.base.R.string.base_retry_network_err)?.let {
                if (it.isNullOrBlank() || it.lowercase() == "null") {
                } else
                    Toasts.showShort(it)
            }
            LoadingDialogManager.dismiss()
        }
    }

    override fun checkAppVersionUpdate(context: Context, isManual: Boolean) {
        try {
            // Recorded before the request so AppUpdateHttpService and the failure handler see this
            // check's mode.
            manualCheck = isManual
            downloadTaskId = null
            XUpdate.newBuild(context).z("XUpdate")
                .r(false)
                .j(true)
                .l(Color.parseColor("#000000"))
                .h(-1)
                .o(com.ixvatia.xupdate.R.drawable.bg_app_update_top)
                .c(false)
                .u(object : d() {
                    // When isManual is false the loading dialog is shown, set to close itself
                    // after 5 seconds, before the parent behavior runs.
                    override fun g() {
                        if (!isManual)
                            LoadingDialogManager.show(context, autoDismissSeconds = 5)
                        super.g()

                    }

                    // The parent behavior runs first; then, for a non-manual check, the
                    // already-latest-version toast is shown.
                    override fun c(e: Throwable?) {
                        super.c(e)
                        if (!isManual) {
                            StringUtils.getString(com.ixvatia.xupdate.R.string.xupdate_app_already_latest_version)?.let {
                                if (it.isNullOrBlank() || it.lowercase() == "null") {
                                } else
                                    Toasts.showShort(it)
                            }
                        }
                    }

                    override fun e() {
                        super.e()
                        if (!isManual) LoadingDialogManager.dismiss()
                    }
                })
                .update()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消下载
     */
    fun cancelDownload() {
        // Only reports the task to the tracker with false and does not touch Downloader; with no
        // task since the last check it does nothing.
        downloadTaskId?.let { AppUpdateTracker.trackUpdateAlertClick(it, false) }
    }

    fun startDownloadTask(taskId: Int) {
        downloadTaskId = taskId
        AppUpdateTracker.trackUpdateAlertExposure(taskId)
    }

    fun saveVersionInfo(bean: AppVersionResp) {
        try {
            val json = GsonUtils.toJson(bean)
            if (!json.isNullOrEmpty()) {
                SpUtils.getInstance().putString(VERSION_INFO_SP_KEY, json)
            }
            // Compares against the installed version code: 105 against an installed 104 is newer,
            // 104 is not.
            val isNewVersion = bean.versionCode.isNewerVersion()
            RedDotManager.updateVersionCode(isNewVersion, bean.versionCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPromptInterval(): Long = TimeUnit.HOURS.toMillis(72)

    fun shouldShowUpdate(updateEntity: UpdateEntity): Boolean {
        //手动更新按钮，每次都显示
        if (!manualCheck) {
            return true
        }
        if (updateEntity.updateStatus == 4) {
            return false
        } else {
            val time = SpUtils.getInstance().getLong(SHOW_PROMPT_TIME_SP_KEY, 0L)
            // With no stored time the default 0 makes this true at once; a prompt stored at T
            // stays hidden until just past T plus 259,200,000 ms.
            if (time + getPromptInterval() < TimeUtils.getNowMills()) {
                return true
            }
            return false
        }
    }

    /**
     * Defaults to now; shouldShowUpdate measures the 72-hour interval from this stored value.
     */
    fun setPromptTime(time: Long = TimeUtils.getNowMills()) {
        SpUtils.getInstance().putLong(SHOW_PROMPT_TIME_SP_KEY, time)
    }

    fun Int.isNewerVersion(): Boolean {
        return this > AppUtils.getAppVersionCode()
    }

    fun getApiService(): Retrofit {
        return apiServiceLazy
    }
}

/*
 * Runs the app-update version check and APK download on the app's own network and download stack.
 * The override a makes a fresh main-thread coroutine and calls the API on the IO dispatcher. It
 * then flattens the result into JSON through formatResponse and stores the raw data through
 * AppUpdateManager before calling back. download drives Downloader with a listener that retries
 * twice and reports progress as a 0-to-1 fraction; downloadId lets cancelDownload stop the attempt
 * in progress.
 */
package com.ixvatia.xupdate.appupdate

import appupdate.AppUpdateApi
import com.downloader.Error
import com.downloader.Progress
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.xupdate.data.AppVersionResp
import download.DownloadListener
import download.Downloader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import router.WorkSchedulerHolder
import timber.log.Timber

/**
 * app升级检查网络请求类
 */
class AppUpdateHttpService : IUpdateHttpService {

    /**
     * Assigned anew by each download call; the retry path re-submits this same listener to
     * Downloader.
     */
    private lateinit var downloadListener: DownloadListener

    /**
     * Holds only the latest attempt's id, since a retry overwrites it, so cancelDownload targets
     * the attempt running now.
     */
    private var downloadId: Int? = null

    companion object {
        /**
         * Shared by every instance and only decremented here; it limits how many follow-up checks
         * failed version requests schedule.
         */
        var retryCount = 2
    }


    override fun a(
        url: String,
        params: Map<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {
        // A new scope per call, cancelled at the end of the block, so nothing outlives one
        // request.
        CoroutineScope(Dispatchers.Main).launch {
            val res = withContext(Dispatchers.IO) {
                val api = AppUpdateManager.getApiService()?.create(AppUpdateApi::class.java)
                api?.checkVersion()
            }
            when (res) {
                is ApiResult.Success -> {
                    val checkVersionResultBean = res.body

                    val json = formatResponse(
                        checkVersionResultBean.data,
                        checkVersionResultBean.code,
                        checkVersionResultBean.msg
                    ).also {
                        // Runs before onSuccess, so the stored version info and red dot state are
                        // updated before the callback sees the result.
                        AppUpdateManager.saveVersionInfo(checkVersionResultBean.data)
                    }
                    "AppUpdateHttpService suc:${json}".let { if (it.isNotBlank()) Timber.d(it) }
                    callBack.onSuccess(json)
                }

                is ApiResult.Failure -> {
                    "AppUpdateHttpService error：${res.error}".let { if (it.isNotBlank()) Timber.d(it) }
                    // A missing error object is replaced by a generic exception, so onError never
                    // receives null.
                    callBack.onError(res.error ?: Exception("net error"))

                    try {
                        "AppUpdateHttpService retryCount：${retryCount}".let { if (it.isNotBlank()) Timber.d(it) }
                        // Work is enqueued only while manualCheck is true and retries remain:
                        // starting from 2, two failures schedule a check and the third does not.
                        // Any exception while scheduling is swallowed.
                        if (AppUpdateManager.manualCheck.also {
                                if (it) {
                                    if (retryCount > 0) {
                                        retryCount--
                                        WorkSchedulerHolder.INSTANCE.scheduler?.enqueueAppUpdateDetectionWork(2L)
                                    }
                                }
                            }) {
                        }
                    } catch (e: Throwable) {
                    }
                }

                else -> {}
            }
            cancel()
        }
    }

    override fun b(
        url: String,
        params: Map<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {

    }

    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: IUpdateHttpService.DownloadCallback
    ) {
        // Local counter shadowing the companion one, giving each download call its own two
        // retries, three attempts in all.
        var retryCount = 2

        downloadListener = object : DownloadListener() {
            override fun onError(error: Error) {
                "AppUpdateHttpService download onError:retryCount:${retryCount} msg:${error.a()}".let {
                    if (it.isNotBlank()) Timber.d(it)
                }
                // First error: 2 becomes 1 and the file is requested again; second: 1 becomes 0;
                // the third error goes to the callback's onError.
                if (retryCount > 0) {
                    retryCount--
                    downloadId = Downloader.download(url, path, fileName, downloadListener)
                } else {
                    callback.onError(error.a())
                }
            }

            override fun onDownloadComplete() {
                val file = File("$path/$fileName")
                "AppUpdateHttpService download onDownloadComplete : $path/$fileName".let {
                    if (it.isNotBlank()) Timber.d(it)
                }
                callback.onSuccess(file)
            }

            override fun onProgress(progress: Progress) {
                "AppUpdateHttpService download onProgress $progress".let { if (it.isNotBlank()) Timber.d(it) }

                // Any exception in the division also reports 0 instead of aborting the progress
                // callback.
                val value = try {
                    // For 512 of 2048 bytes this is 0.25. An unknown (zero or negative) total reports 0.
                    if (progress.totalBytes > 0) progress.currentBytes.toFloat() / progress.totalBytes else 0f
                } catch (e: Exception) {
                    e.printStackTrace()
                    0f
                }
                callback.onProgress(value, progress.totalBytes)
            }

            override fun onStartOrResume() {
                "AppUpdateHttpService download onStartOrResume".let { if (it.isNotBlank()) Timber.d(it) }
                callback.onStart()
            }

        }
        "AppUpdateHttpService start download:path;$path,fileName:$fileName ,url ：${url}".let {
            if (it.isNotBlank()) Timber.d(it)
        }
        downloadId = Downloader.download(url, path, fileName, downloadListener)
    }

    override fun cancelDownload(url: String) {
        downloadId?.let {
            Downloader.cancel(it)
        }
    }

    /**
     * 格式化接口返回参数
     */
    private fun formatResponse(resp: AppVersionResp?, code: Int, msg: String?): String {
        // Each field of resp falls back to 0, 0L or an empty string when resp or the field is
        // null; a null msg leaves Msg out, since JSONObject.put with a null value removes the key.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Code", code)
            jsonObject.put("Msg", msg)
            jsonObject.put("UpdateStatus", resp?.updateStatus ?: 0)
            jsonObject.put("VersionCode", resp?.versionCode ?: 0)
            jsonObject.put("VersionName", resp?.versionName ?: "")
            jsonObject.put("UploadTime", resp?.uploadTime ?: "")
            jsonObject.put("ModifyContent", resp?.modifyContent ?: "")
            jsonObject.put("DownloadUrl", resp?.downloadUrl ?: "")
            jsonObject.put("ApkSize", resp?.apkSize ?: 0L)
            jsonObject.put("ApkMd5", resp?.apkMd5 ?: "")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }
}

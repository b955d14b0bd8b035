/*
 * Bridge handler that opens the page named by jumpURL through AppRouter for a task and reports
 * that page's outcome to the caller. Inside a coroutine from getScope() it reads taskId and
 * jumpURL, logs each stage with Timber, and fails with -2 if either is missing. Navigation takes
 * two callbacks: onRouteCheck reports -3 when the page cannot be opened, and onActivityResult maps
 * RESULT_OK to onSuccess with the taskId and any other result code to onFailure.
 */
package com.ixvatia.wy.coins.rn.action.business

import android.app.Activity.RESULT_OK
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.router.AppRouter
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 任务处理
 * 跳转成功需要判断：taskId和url都不为空
 * 页面返回RESULT_OK时回调taskId，否则回调错误码和失败原因
 */
class DoTaskAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        tag: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        getScope().launch {
            // Absent values and values that are not Strings become null here.
            val taskId = params?.get("taskId") as? String
            val url = params?.get("jumpURL") as? String
            val startLog = "DoTask>>>start.taskId = $taskId, url = $url"
            if (startLog.isNotBlank()) {
                Timber.Forest.d(startLog)
            }

            // Both values must be non-empty; for example, taskId "t1" with a null url still fails
            // with -2 and no navigation happens.
            if (url.isNullOrEmpty() || taskId.isNullOrEmpty()) {
                val emptyLog = "DoTask>>>isNullOrEmpty.taskId = $taskId, url = $url"
                if (emptyLog.isNotBlank()) {
                    Timber.Forest.d(emptyLog)
                }
                onFailure?.invoke(ErrorCodeException(-2, "jumpURL isNullOrEmpty or taskId isNullOrEmpty"))
                return@launch
            }

            AppRouter.navigate(
                actionModel.activity,
                uri = url,
                onActivityResult = { resultCode, data ->
                    if (resultCode == RESULT_OK) {
                        val successLog = "DoTask>>>onActivityResult suc.taskId = $taskId, url = $url"
                        if (successLog.isNotBlank()) {
                            Timber.Forest.d(successLog)
                        }
                        // On success, needVerification is always true, alongside the original
                        // taskId.
                        onSuccess?.invoke(mapOf("taskId" to taskId, "needVerification" to true))
                    } else {
                        // If the result carries no data, or the data has no code extra, the code
                        // defaults to -1; a missing message becomes "reward invalid".
                        val errorCode = data?.getIntExtra("code", -1) ?: -1
                        val message = data?.getStringExtra("message") ?: "reward invalid"
                        val cancelLog =
                            "DoTask>>>onActivityResult cancel.taskId = $taskId,errorCode:$errorCode,message:$params, url = $url"
                        if (cancelLog.isNotBlank()) {
                            Timber.Forest.d(cancelLog)
                        }
                        onFailure?.invoke(ErrorCodeException(errorCode, message))
                    }
                },
                onRouteCheck = { ok ->
                    if (!ok) {
                        val errorLog = "DoTask>>>open page error.taskId = $taskId, url = $url"
                        if (errorLog.isNotBlank()) {
                            Timber.Forest.d(errorLog)
                        }
                        onFailure?.invoke(ErrorCodeException(-3, "open page error"))
                    }
                    true
                },
            )
        }
    }
}

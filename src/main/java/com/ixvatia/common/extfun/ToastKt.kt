package com.ixvatia.common.extfun

import analytics.AnalyticsManager
import app.config3.AppEnvironment
import usererror.monitor.UserErrorMonitor
import timber.log.Timber
import toast.Toasts

/**
 * 统一的 错误 Toast 展示入口。
 *
 * - 展示 toast 提示（如果文案不为空且不是 "null"）
 * - 在非 release 模式下，如果 errorCode 或文案不为空，会向用户错误监控事件上报
 * - 在非 release 模式下，额外写日志
 */
fun CharSequence?.errorToast(errorCode: Int? = null) {
    // Text reading "null" in any letter case is not shown.
    if (!this.isNullOrBlank() && "null" != this.toString().lowercase()) {
        Toasts.showShort(this)
    }
    // Any Throwable from reporting or logging is swallowed. The toast is already shown by then.
    try {
        // In release builds nothing past the toast runs.
        if (!AppEnvironment.isRelease()) {
            if (!this.isNullOrBlank() || errorCode != null) {
                // 向 User Error Monitor 上报一次错误展示事件
                UserErrorMonitor.reportUserVisibleError {
                    session = "user_error_show"
                    path = AnalyticsManager.currentService()?.path() ?: "user_error_show"
                    errorCode?.let {
                        code = it
                    }
                    extension = mapOf("error_message" to (this@errorToast?.toString() ?: ""))
                    message = this@errorToast?.toString() ?: ""
                }
            }
            val logValue = "errorToast>>>errorCode:$errorCode,errorMessage:$this "
            if (logValue.isNotBlank()) {
                Timber.d(logValue)
            }
        }
    } catch (throwable: Throwable) {
        // 上报或日志出错时忽略
    }
}

/** Shows [message] as a short toast unless it is blank or the text "null". */
fun CharSequence?.showToast() {
    if (!this.isNullOrBlank() && "null" != this.toString().lowercase()) {
        Toasts.showShort(this)
    }
}

@JvmName("showToastText")
fun showToast(message: CharSequence?) = message.showToast()

fun showToastMsg(message: CharSequence?) = message.showToast()

/** Shows an error toast and reports it; see [errorToast]. */
fun showErrorToast(message: CharSequence?, errorCode: Int? = null) = message.errorToast(errorCode)

/*
 * Uploads stored error traces in batches to an analytics endpoint built from the given Retrofit
 * instance, and removes them once the server accepts them. trackEvent first asks SessionReportGate
 * whether the session's report interval has elapsed under the current ReportingConfig. It then
 * runs uploadPendingData and calls markReported only when that upload succeeds. flush runs the
 * same upload with no gate and ignores the result. uploadPendingData reads traces from
 * UserErrorMonitor's database, turns each into an AnalyticsEvent, and stops at the first rejected
 * batch; the listener receives the parsed maps of each accepted batch.
 */
package com.ixvatia.usererrormonitor.internal

import com.ixvatia.base.DataFactory
import com.ixvatia.base.Logger
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.usererrormonitor.api.AnalyticsEvent
import com.ixvatia.usererrormonitor.api.UserErrorReportService
import com.ixvatia.usererrormonitor.entities.ReportingConfig
import com.ixvatia.wanyu.data.BaseResponse
import kotlinx.coroutines.supervisorScope
import retrofit2.Retrofit
import tracking.BuryingPoint
import usererror.UserErrorEventListener as UploadListener
import usererror.monitor.UserErrorMonitor

class UserErrorReporter(
    retrofit: Retrofit,
    private val listener: UploadListener?
) : BuryingPoint {

    /**
     * Created once at construction, so every upload from this reporter uses the same service
     * proxy.
     */
    private var service: UserErrorReportService = retrofit.create(UserErrorReportService::class.java)

    override suspend fun trackEvent(
        sessionId: String,
        category: String,
        properties: Map<String, Any?>,
        uid: String
    ): Boolean {
        return supervisorScope {
            try {
                Logger.debug(TAG, "[Report] 尝试上报数据 | sessionId = $sessionId")
                if (!SessionReportGate.isReportIntervalElapsed(sessionId, getConfig())) {
                    Logger.debug(TAG, "[Report] 被频率或批次限制拦截 | sessionId = $sessionId")
                    return@supervisorScope false
                }
                // A false result, whether from no database, no traces or a rejected batch, leaves
                // the gate unmarked, so the next call may try again.
                return@supervisorScope uploadPendingData().also { ok ->
                    if (ok) SessionReportGate.markReported()
                }
            } catch (e: Exception) {
                Logger.error(TAG, "[Report] 上报失败, 异常: ${e.message}")
            }
            // Reached only after an exception has been logged.
            false
        }
    }

    override suspend fun flush() {
        try {
            uploadPendingData()
        } catch (e: Exception) {
            Logger.debug(TAG, "[Report] 批量上报失败, 异常: ${e.message}")
            throw e
        }
    }

    override fun getTag(): String {
        return "HTTP"
    }

    /**
     * The config is loaded again on every call, so a changed interval or batch size applies to the
     * next gate check or batch split.
     */
    private fun getConfig(): ReportingConfig = UserErrorMonitor.loadReportingConfig()

    private suspend fun uploadPendingData(): Boolean {
        try {
            Logger.debug(TAG, "[Report] 开始上报数据")
            // A missing database, a null list or an empty list all return false, so nothing counts
            // as reported.
            val traceDb = UserErrorMonitor.getDbManager() ?: return false
            val entities = traceDb.getUnfinishedTraces() ?: return false
            if (entities.isNotEmpty()) {
                Logger.debug(TAG, "[Report] 获取到所有数据，数据大小 ${entities.size}")
            } else {
                return false
            }
            val maxBatchSize = getConfig().maxBatchSize
            // For example, 250 traces with maxBatchSize 100 give batches of 100, 100 and 50. A
            // size of zero or less makes chunked throw, which the catch below turns into false.
            val batches = entities.chunked(maxBatchSize)
            for (batch in batches) {
                Logger.debug(TAG, "[Report] 正在上报一批数据，数据大小: ${batch.size}")

                // 1. 构建 List<AnalyticsEvent>
                val uploadMaps = mutableListOf<Map<String, Any?>>()
                val events = mutableListOf<AnalyticsEvent>()
                for (entity in batch) {
                    // A trace whose data does not parse adds no event, but its id still goes into
                    // ids, so it is deleted or purged with the rest of its batch.
                    val dataMap = DataFactory.instance.jsonStringToMap(entity.traceData)
                    if (dataMap != null) {
                        uploadMaps.add(dataMap)
                        Logger.debug(TAG, "errorCode = ${dataMap["errorCode"]}")
                        // A non-String path or session value falls through to the next choice.
                        val path =
                            dataMap["path"] as? String ?: dataMap["session"] as? String ?: "unknown"
                        val errorCode = dataMap["errorCode"]?.toString() ?: "unknown"
                        // The cost is parsed as a Double and then truncated, so "12.7" becomes 12,
                        // and a missing or non-numeric value becomes 0.
                        val cost = dataMap["cost"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0L
                        val extraJson = DataFactory.instance.toJson(dataMap["extension"] as? Map<*, *>)

                        events.add(
                            AnalyticsEvent(
                                tag = path,
                                errMsg = errorCode,
                                time = cost.toString(),
                                ext = extraJson
                            )
                        )
                    } else {
                        continue
                    }
                }
                if (events.isNotEmpty()) {
                    Logger.debug(TAG, "[Report] 当前批次数据参数: $events")
                } else {
                    // When no trace in a batch parses, nothing is sent and those traces stay in
                    // the database.
                    continue
                }

                // 2. 调用批量上传接口
                val result = service.uploadAnalytics(events)
                val ids = batch.map { it.traceId }
                // A batch counts as accepted only if the call succeeds and the response body's own
                // code also reports success.
                if (result is ApiResult.Success && result.body.isCodeSuc()) {
                    val deleteNum = UserErrorMonitor.getDbManager()?.deleteTracesSuspend(ids)
                    notifyUploadResult(uploadMaps)
                    Logger.debug(TAG, "[Report] 删除数据结果: $deleteNum")
                } else {
                    // The rejected batch is purged and the loop ends, so later batches are not
                    // sent during this run.
                    UserErrorMonitor.getDbManager()?.purgeTracesSuspend(ids)
                    Logger.debug(TAG, "[Report] 当前批次上传失败，状态已更新")
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            Logger.error(TAG, "[Report] 上报过程出错 ${e.message}")
            return false
        }
    }

    private fun notifyUploadResult(uuidList: List<Map<String, Any?>>) {
        try {
            // Exceptions from the listener are logged and swallowed, so they cannot turn an
            // accepted upload into a failure.
            listener?.onEvents(uuidList)
        } catch (e: Exception) {
            Logger.error(TAG, "[Report] 上报成功回调出错 ${e.message}")
        }
    }

    companion object {
        private const val TAG = "UserErrorReport"
    }
}

/*
 * AsrAnalytics holds the provider name. Its nested AsrErrorReportBuilder is a (ReportParams) ->
 * Unit that fills an ASR user-error report from one result and reads that provider.
 */
package com.ixvatia.chat.analytics

import com.ixvatia.usererrormonitor.entities.ReportParams

class AsrAnalytics {
    /**
     * This is read only by AsrErrorReportBuilder through its asrAnalytics reference.
     */
    private var provider: String = ""

    class AsrErrorReportBuilder(
        private val status: Int,
        private val errorCode: String,
        private val errorText: String?,
        private val duration: Long,
        private val asrAnalytics: AsrAnalytics
    ) : (ReportParams) -> Unit {
        override fun invoke(reportParams: ReportParams) {
            reportParams.path = "user_error_asr"
            reportParams.session = "user_error_show"
            // Status 1 gives code 0. Otherwise errorCode is parsed: "503" gives 503, and "E12"
            // gives -1.
            reportParams.code = if (status
                == 1
            ) 0 else (errorCode.toIntOrNull()
                ?: -1)
            reportParams.message = errorText ?: ""
            // For example, a duration of 2 gives a cost of 2000.0.
            reportParams.cost = (duration * 1000).toDouble()
            reportParams.extension = mapOf(
                "provider" to asrAnalytics.provider
            )
        }
    }
}

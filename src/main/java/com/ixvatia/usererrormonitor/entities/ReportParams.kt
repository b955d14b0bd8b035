package com.ixvatia.usererrormonitor.entities

/**
 * What a caller fills in for one user error report (UserErrorMonitor.reportUserVisibleError,
 * reportNetworkStatus).
 */
class ReportParams {
    var session: String = ""
    var path: String = ""
    var code: Int = 0
    var message: String = ""
    var cost: Double = 0.0
    var extension: Map<String, Any?>? = null
}

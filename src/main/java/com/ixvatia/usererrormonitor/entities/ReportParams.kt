package com.ixvatia.usererrormonitor.entities

/**
 * The fields of one user-error report, filled by a builder before the report is queued: the
 * session and path that file it, its code and message, how long it took and any extra values.
 */
class ReportParams {
    var session: String = ""
    var path: String = ""
    var code: Int = 0
    var message: String = ""
    var cost: Double = 0.0
    var extension: Map<String, Any>? = null
}

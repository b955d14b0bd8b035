package com.ixvatia.wanyu.analytics.api

/**
 * The outcome a result event reports in its "result" field.
 */
enum class AdEventCallback(val result: String) {
    Success("success"),
    FailureNet("failure_net"),
    FailureSdk("failure_sdk")
}

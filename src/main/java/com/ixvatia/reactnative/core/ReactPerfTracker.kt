/*
 * Measures how long RN page rendering stages take and reports custom events tagged with the
 * current bundle's details. markStart stores a start time, and each later recordElapsed call saves
 * the seconds elapsed since then under a stage key. Until markStart runs, or after reset,
 * startTime is 0, so recordElapsed records nothing. reportCustom does not use the timing state.
 */
package com.ixvatia.reactnative.core

import app.download.DownloadLogger
import com.ixvatia.reactnative.core.entities.LogLevel

/**
 * @desc 用于统计RN页面渲染的时间
 */
object ReactPerfTracker {
    private var startTime: Long = 0
    //渲染的时间放到一个Map里面
    val stageTimes: MutableMap<String, Double> = HashMap()

    @Synchronized
    fun recordElapsed(key: String) {
        if (startTime == 0L) return
        val current = System.currentTimeMillis()
        // Dividing by 1000.0 keeps the fraction, so a start of 1000 ms and a current time of 3500
        // ms gives 2.5 seconds.
        val diff = (current - startTime) / 1000.0
        BundleManager.instance.delegate.setNumber("ysrn_first_frame",  "current = $current, startDate = $startTime, diff = $diff key= $key",LogLevel.DEBUG.level)
        // Recording the same key again overwrites the earlier time.
        stageTimes[key] = diff
    }

    fun reset() {
        startTime = 0
        stageTimes.clear()
    }

    fun getStageTime(key: String): Double? {
        return stageTimes[key]
    }

    fun markStart() {
        startTime = System.currentTimeMillis()
    }

    // 打印所有阶段耗时
    fun printStageTimes() {
        for ((key, time) in stageTimes) {
            println("Key: $key -> Time: $time seconds")
        }
    }

    fun reportCustom(key: String, extra: Map<String, Any?>? = null) {
        val bundleName = BundleManager.instance.bundleName ?: ""
        val sessionTag = BundleManager.instance.sessionTag ?: ""
        val bundleVersionInfo = BundleManager.instance.resolveBundleAndPath()
        val bundleVersion = bundleVersionInfo.first ?: ""
        val engineVersion = BundleManager.instance.getCurrentAppVersion()
        val installPath = bundleVersionInfo.second
        val devMode = BundleManager.instance.config.devMode

        val sendParams = mutableMapOf<String, Any?>(
            "bundle_name" to bundleName,
            "module_name" to sessionTag,
            "bundle_version" to bundleVersion,
            "engine_version" to engineVersion,
            "install_path" to installPath,
            "dev_mode" to devMode
        )

        // Null values are dropped, and an extra key with the same name as a base key, such as
        // "dev_mode", replaces the base value.
        extra?.forEach { (k, v) ->
            if (v != null) {
                sendParams[k] = v
            }
        }
        DownloadLogger.log("custom report key = $key, params = $sendParams")
        BundleManager.instance.delegate.sendEvent(key, sendParams)
    }

}

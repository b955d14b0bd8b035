/*
 * Gives the crash monitor the current device ID, which is empty when AnalyticsReporter has none,
 * and the LoginManager user ID.
 */
package apm.service

import com.apm.insight.MonitorCrash

import app.config.AnalyticsReporter
import com.ixvatia.login.manager.LoginManager

class MonitorCrashParams : MonitorCrash.Config.IDynamicParams {
    override fun getDid(): String {
        return AnalyticsReporter.instance.deviceId ?: ""
    }

    override fun getUserId(): String {
        return LoginManager.getUserId()
    }
}

/*
 * Supplies ApmInsight with user and device identity on each call: the user ID comes from
 * LoginManager and the device ID from AnalyticsReporter.
 */
package apm.service

import com.bytedance.apm.insight.IDynamicParams

import app.config.AnalyticsReporter
import com.ixvatia.login.manager.LoginManager

class ApmInsightParams : IDynamicParams() {
    override fun getUserUniqueID(): String? {
        return null
    }

    override fun getUserId(): String {
        return LoginManager.getUserId()
    }

    override fun getDid(): String {
        // A missing device ID is returned as an empty string, because this override's return type
        // is non-null.
        return AnalyticsReporter.instance.deviceId ?: ""
    }

    override fun getSsid(): String? {
        return null
    }

    override fun getAbSdkVersion(): String? {
        return null
    }
}

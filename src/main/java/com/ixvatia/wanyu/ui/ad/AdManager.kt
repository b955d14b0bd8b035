package com.ixvatia.wanyu.ui.ad

import android.content.Context
import app.config3.RemoteConfig
import com.blankj.utilcode.util.ProcessUtils
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.core_third.ttadsdk.AdConfig
import com.ixvatia.core_third.ttadsdk.AdSdkFacade

/**
 * Starts the ad SDK with the app's ad config: values the app sets (such as the local VIP level)
 * first, then the remote config.
 */
object AdManager {

    fun init(context: Context, debug: Boolean) {
        AppAdConfig.putExtra("debug", debug.toString())
        AdSdkFacade.initWithFlag(context, AppAdConfig, ProcessUtils.isMainProcess()) {
            OaidProvider.getOaid()
        }
    }

    private object AppAdConfig : AdConfig {
        private val values = HashMap<String, Any?>()
        private val extras = HashMap<String, Any>()

        override fun isEnabled(): Boolean = true

        override fun getExtras(): MutableMap<String, Any> = extras

        override fun getValue(key: String): Any? =
            if (values.containsKey(key)) values[key] else RemoteConfig.getRawConfig(key)

        override fun <T> setValue(key: String, value: T): Any? = values.put(key, value)

        override fun putExtra(key: String, value: String) {
            extras[key] = value
        }
    }
}

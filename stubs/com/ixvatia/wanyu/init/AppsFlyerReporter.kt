// Stand-in for the app's AppsFlyer attribution reporter (the AppsFlyer SDK is not served here):
// install attribution can't run on this machine, so starting it reports nothing.
package com.ixvatia.wanyu.init

import android.app.Application

object AppsFlyerReporter {
    fun init3(application: Application, debug: Boolean) {
    }
}

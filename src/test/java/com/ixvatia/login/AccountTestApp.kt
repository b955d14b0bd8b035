package com.ixvatia.login

import app.config3.LoginSession
import app.http.HttpHeaders
import com.blankj.utilcode.util.Utils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.utils.MmkvIdStore
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.tencent.mmkv.MMKV
import network.NetworkManager
import okhttp3.Interceptor
import toast.Toasts

/**
 * The app object the account tests run in, set up as App does for them: BaseApp, AndroidUtilCode,
 * MMKV and its stores, toasts, the stored login restored, and the shared HTTP client sending the
 * app's headers (the user's token).
 */
class AccountTestApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        start(this)
    }

    companion object {
        fun start(app: BaseApp) {
            BaseApp.attach(app)
            Utils.init(app)
            MMKV.initialize(app)
            MmkvDefaultStore.getInstance().init()
            MmkvIdStore.getInstance().init()
            Toasts.init(app)
            LoginSession.restore(app)
            val headers = Interceptor { chain ->
                val request = chain.request().newBuilder()
                HttpHeaders.buildHeaders("wanyu", token = LoginManager.getUserInfo()?.token)
                    .forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }
            NetworkManager.setupHttpClient(app, true, ApiConfig.currentConfig(), listOf(headers))
        }
    }
}

package com.ixvatia.chat.ui.recent

import app.http.HttpHeaders
import com.blankj.utilcode.util.Utils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.tencent.mmkv.MMKV
import network.NetworkManager
import okhttp3.Interceptor

/**
 * The app object the conversation and bot tests run in: BaseApp, AndroidUtilCode, MMKV and the
 * shared HTTP client set up as App does, the client sending the app's headers (the user's token).
 */
class ConvoTestApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        attach(this)
        Utils.init(this)
        MMKV.initialize(this)
        MmkvDefaultStore.getInstance().init()
        val headers = Interceptor { chain ->
            val request = chain.request().newBuilder()
            HttpHeaders.buildHeaders("wanyu", token = LoginManager.getUserInfo()?.token)
                .forEach { (name, value) -> request.header(name, value) }
            chain.proceed(request.build())
        }
        NetworkManager.setupHttpClient(this, true, ApiConfig.currentConfig(), listOf(headers))
    }
}

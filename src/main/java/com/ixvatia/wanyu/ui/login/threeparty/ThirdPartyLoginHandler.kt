/*
 * Base class for each login method: it holds the host activity, the shared view model and the
 * success callback, and gives subclasses the loading-dialog helpers. Subclasses register observers
 * in start() and begin a login in launch(). notifyLoginSuccess passes a source to the callback,
 * defaulting to getLoginSource().
 */
package com.ixvatia.wanyu.ui.login.threeparty

import androidx.activity.ComponentActivity
import app.ui.loading.LoadingDialogManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.wanyu.data.login.LoginSource

/**
 * 第三方登录基础处理类
 */
abstract class ThirdPartyLoginHandler(
    val activity: ComponentActivity,
    val loginViewModel: LoginViewModel,
    val loginScuCallback: (LoginSource) -> Unit,
) {
    /**
     * 隐藏加载中，结束当前loading展示
     */
    fun hideLoading() {
        LoadingDialogManager.dismiss()
    }

    /**
     * 展示加载中
     */
    fun showLoading() {
        LoadingDialogManager.show()
    }

    /**
     * 初始化登录组件，并完成相关的内容初始化
     */
    abstract fun start()
    abstract fun launch()
    fun notifyLoginSuccess(loginSource: LoginSource = getLoginSource()) {
        loginScuCallback.invoke(loginSource)
    }

    abstract fun getLoginSource(): LoginSource

    companion object{
        /**
         * Returns true only for Google, WeiXin and CyberIdentity; every other source, the phone
         * ones included, returns false.
         */
        fun isSocialLogin(type: LoginSource): Boolean {
            return type == LoginSource.Google || type == LoginSource.WeiXin || type == LoginSource.CyberIdentity
        }

    }
}

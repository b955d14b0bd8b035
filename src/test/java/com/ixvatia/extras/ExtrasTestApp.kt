package com.ixvatia.extras

import com.blankj.utilcode.util.Utils
import com.ixvatia.base.mvvm.BaseApp

/** The app object the extras tests run in: the BaseApp instance the code reaches, with AndroidUtilCode set up as the app does. */
class ExtrasTestApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        attach(this)
        Utils.init(this)
    }
}

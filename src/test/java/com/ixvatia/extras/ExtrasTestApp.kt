package com.ixvatia.extras

import com.ixvatia.base.mvvm.BaseApp

/** The app object the extras tests run in: the BaseApp instance the code reaches. */
class ExtrasTestApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        attach(this)
    }
}

package com.ixvatia.feed

import com.blankj.utilcode.util.Utils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.MmkvDefaultStore
import com.tencent.mmkv.MMKV

/** The app object the feed tests that sign in run in: the BaseApp instance the code reaches, with AndroidUtilCode set up as the app does. */
class FeedTestApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        attach(this)
        Utils.init(this)
        MMKV.initialize(this)
        MmkvDefaultStore.getInstance().init()
    }
}

/*
 * Lets JS report that a module is being destroyed. destroyModule logs the module name through the
 * delegate, then posts the fixed DESTROY_MODULE string to a shared LiveData. Native code reads
 * that LiveData through lifecycleEvents.
 */
package com.ixvatia.reactnative.core.bridge

import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.entities.LogLevel
import com.facebook.react.module.annotations.ReactModule as a_2

/**
 *   @desc JS 通知销毁模块时，通过 nativeModuleLiveData 发出通知
 */

@a_2(name = UILifecycle.Companion.NAME)
class UILifecycle(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "UILifecycle"
        var nativeModuleLiveData = MutableLiveData<String>()
        fun lifecycleEvents(): MutableLiveData<String> = nativeModuleLiveData
        const val DESTROY_MODULE = "destroyModule"
    }

    @ReactMethod
    fun destroyModule(moduleName: String) {
        BundleManager.instance.delegate.setNumber("UILifecycle","destroyModule: $moduleName".toString(),LogLevel.DEBUG.level)
        // Observers receive only the constant and never the module name. Because postValue is
        // used, delivery happens on the main thread.
        UILifecycle.nativeModuleLiveData.postValue(DESTROY_MODULE)
    }

    override fun getName(): String = NAME
}

/*
 * Registers an empty native module; getName returns the same NAME the annotation uses, so both
 * name it alike.
 */
package com.ixvatia.reactnative.core.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule as a_2

/**
 * The page's utility module; it registers under its name.
 */
@a_2(name = YSRNUtils.NAME)
class YSRNUtils(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    companion object {
        const val NAME = "YSRNUtils"
    }

    override fun getName(): String = NAME
}

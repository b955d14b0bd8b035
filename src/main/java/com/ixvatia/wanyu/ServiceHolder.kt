/*
 * Holds one AppService, created on first access to service; prepare does nothing.
 */
package com.ixvatia.wanyu

import android.content.Context
import core.AppService

object ServiceHolder {
    private val lazyService = lazy { AppService() }
    val service: AppService by lazyService

    fun prepare(context: Context) {
    }
}

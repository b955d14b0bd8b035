package com.ixvatia.common.utils

import app.config3.AppEnvironment

/** The build environment as the views read it. */
object EnvUtils {
    val isDebug: Boolean
        get() = AppEnvironment.isDebug()
}

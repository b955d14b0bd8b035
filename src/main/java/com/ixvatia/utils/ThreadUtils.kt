package com.ixvatia.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs background work (disk and cache reads) on the app's IO scope; a failing task doesn't stop
 * the others.
 */
class ThreadUtils private constructor() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    companion object {
        private val shared by lazy { ThreadUtils() }

        @JvmStatic
        fun getInstance(): ThreadUtils = shared
    }
}

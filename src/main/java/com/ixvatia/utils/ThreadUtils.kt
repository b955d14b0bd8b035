package com.ixvatia.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as launchIn

/** A process-wide scope for background work that outlives any screen (reports, caches). */
class ThreadUtils private constructor() : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {

    /** Runs [block] in the background scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchIn(block = block)

    companion object {
        private val shared by lazy { ThreadUtils() }

        @JvmStatic
        fun getInstance(): ThreadUtils = shared
    }
}

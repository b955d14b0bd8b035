/*
 * Logs the rewriting job's completion at debug level, with the cause's message, or null when there
 * is none.
 */
package com.ixvatia.chat.ui.chat.v1

import timber.log.Timber

object RewritingJobCompletionLogger : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        val message = "mRewritingJob invokeOnCompletion：${e?.message}"
        if (message.isNotBlank()) {
            Timber.Forest.d(message)
        }
    }
}

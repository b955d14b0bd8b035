package com.ixvatia.base

import timber.log.Timber

/**
 * Tagged log lines of the base modules (tracing, error reports), through Timber.
 */
object Logger {

    val instance: Logger
        get() = this

    fun log(tag: String, message: String) = info(tag, message)

    fun debug(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }

    fun info(tag: String, message: String) {
        Timber.tag(tag).i(message)
    }

    fun error(tag: String, message: String) {
        Timber.tag(tag).e(message)
    }
}

/*
 * Wraps Timber: tagged calls set Timber's one-shot tag for the next log line, untagged ones let
 * the tree choose; d, logInfo, logError and logException only forward to log, i and error.
 */
package logging

import timber.log.Timber

/**
 * The app's log calls, written through Timber. A tag, where given, names the calling class or flow.
 */
object AppLogger {

    @JvmStatic
    fun log(message: String, tag: String) {
        Timber.tag(tag).d(message)
    }

    @JvmStatic
    fun d(message: String, tag: String) = log(message, tag)

    @JvmStatic
    fun i(message: String, tag: String) {
        Timber.tag(tag).i(message)
    }

    @JvmStatic
    fun logInfo(message: String, tag: String) = i(message, tag)

    @JvmStatic
    fun debug(message: String) {
        Timber.d(message)
    }

    @JvmStatic
    fun error(message: String) {
        Timber.e(message)
    }

    @JvmStatic
    fun error(e: Throwable) {
        Timber.e(e)
    }

    @JvmStatic
    fun e(e: Throwable, tag: String) {
        Timber.tag(tag).e(e)
    }

    @JvmStatic
    fun logError(e: Throwable) = error(e)

    @JvmStatic
    fun logException(e: Throwable) = error(e)
}

fun Throwable.logError() = AppLogger.error(this)

/**
 * Without this JvmName the extension would compile to the same static logException(Throwable) as
 * the top-level function below, a JVM signature clash.
 */
@JvmName("logThrowable")
fun Throwable.logException() = AppLogger.error(this)

fun logException(e: Throwable) = AppLogger.error(e)

fun logInfo(message: String, tag: String) = AppLogger.i(message, tag)

package crash

import timber.log.Timber

/** Reports an exception that was caught and handled, with where it happened. */
object CrashReporter {
    @JvmStatic
    @JvmOverloads
    fun report(throwable: Throwable, tag: String = "CrashReporter") {
        Timber.tag(tag).e(throwable)
    }
}

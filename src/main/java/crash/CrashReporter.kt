package crash

import timber.log.Timber

/** Reports an exception that was caught and handled, with where it happened. */
object CrashReporter {
    fun report(throwable: Throwable, tag: String) {
        Timber.tag(tag).e(throwable)
    }
}

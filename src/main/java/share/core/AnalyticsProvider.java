/*
 * Static helpers that write share-module messages to Timber under the caller's tag, at debug or
 * error level.
 */
package share.core;

import timber.log.Timber;

/**
 * The share module's log.
 */
public final class AnalyticsProvider {

    private AnalyticsProvider() {
    }

    public static void log(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void logError(String tag, String message) {
        Timber.tag(tag).e(message);
    }
}

/*
 * Reports a sync's start and its end, with a success flag and an optional error.
 */
package com.ixvatia.core.allconfig.manager;

import annotation.Nullable2;

public interface SyncCallback {
    void onSyncCompleted(boolean z, @Nullable2 Throwable th);

    void onSyncStarted();

    public static final class DefaultImpls {
        public static void onSyncCompleted(SyncCallback syncCallback, boolean z, Throwable th, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSyncCompleted");
            }
            // Bit 2 of the mask marks the error as omitted, so it becomes null; a non-null obj
            // throws instead.
            if ((i & 2) != 0) {
                th = null;
            }
            syncCallback.onSyncCompleted(z, th);
        }
    }
}

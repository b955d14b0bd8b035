/*
 * Reports a load's lifecycle: when it shows, its numeric progress, and a finish flag with a
 * non-null error message.
 */
package com.ixvatia.common.view;

import org.jetbrains.annotations.NotNull;

public interface LoadingCallback {
    void onFinish(boolean success, @NotNull String errorMessage);

    void onProgress(long progress);

    void onShow();
}

/*
 * Listener for a screenshot attempt: a non-null string on success, or a failure call with no
 * details.
 */
package com.ixvatia.common.utils.screenshot;

import org.jetbrains.annotations.NotNull;

public interface ScreenshotListener2 {
    void onScreenshotSaved(@NotNull String str);

    void onScreenshotFailed();
}

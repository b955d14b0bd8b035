/*
 * Abstract callback told when a screenshot is saved, given a string that may be null.
 */
package com.ixvatia.common.utils.screenshot;

import annotation.Nullable2;

public abstract class ScreenshotCallback {
    public abstract void onScreenshotSaved(@Nullable2 String str);

}

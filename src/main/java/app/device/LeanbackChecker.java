/*
 * Stateless singleton that reports whether the device declares Android's leanback (TV) system
 * feature.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

public final class LeanbackChecker {

    @NotNull
    public static final LeanbackChecker instance = new LeanbackChecker();


    /**
     * 判断是否为leanback设备
     */
    public final boolean isLeanbackDevice(@Nullable2 Context context) {
        // A missing context yields false instead of an exception.
        if (context == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        // A null PackageManager also counts as not leanback.
        return packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}

/*
 * Checks whether the device's Android API level reaches MIN_SDK_VERSION, a non-final static set to
 * Honeycomb.
 */
package app.share.bitmap;

import android.os.Build;

public class VersionUtils {

    public static int MIN_SDK_VERSION = Build.VERSION_CODES.HONEYCOMB;

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSdkSupported() {
        return getSdkInt() >= MIN_SDK_VERSION;
    }
}

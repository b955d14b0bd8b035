/*
 * Stand-in for SoLoader (com.facebook.soloader, served with react-android), which loads the React
 * Native engine's native libraries from the app's native library folder. This host gives the app no
 * such folder and has no library built for it (README, React Native's engine): init takes the
 * context, and each library load fails as a missing library does.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }

    public static boolean loadLibrary(String shortName) {
        throw new UnsatisfiedLinkError("no native library " + shortName + " on this host");
    }
}

// Stand-in for SoLoader (com.facebook.soloader), the native-library loader of the React Native
// engine. react-android names it as a dependency, but it is not on this build's class path, and
// the engine's native libraries can't load on this host anyway (see com.facebook.react.a_2):
// init records the context and loads nothing.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static Context context;

    public static void init(Context context, boolean nativeExopackage) {
        SoLoader.context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}

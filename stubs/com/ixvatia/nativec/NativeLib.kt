/*
 * Stand-in for the app's own native library (libnativec), whose secrets can't be had here: the
 * members are the JNI functions the callers use, bound when the library loads. Without the library
 * each call fails with UnsatisfiedLinkError, which the callers catch.
 */
package com.ixvatia.nativec

class NativeLib {
    external fun s(): String

    external fun u(): String

    external fun appListKey(): String

    companion object {
        init {
            try {
                System.loadLibrary("nativec")
            } catch (e: UnsatisfiedLinkError) {
                // not on this host: the external calls fail when made
            }
        }
    }
}

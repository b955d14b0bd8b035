/*
 * Stand-in for the app's own native library (libnativec), whose secrets can't be had here. The
 * members are the JNI functions the callers use; each answers an empty secret, which the callers
 * take as none (YSRNTools signs no bundle request without a network secret; the app list is not
 * encrypted without a key, so it is not sent).
 */
package com.ixvatia.nativec

class NativeLib {
    fun s(): String = ""

    fun u(): String = ""

    fun appListKey(): String = ""
}

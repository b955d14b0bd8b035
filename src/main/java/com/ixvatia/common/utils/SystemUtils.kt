/*
 * Reports device and WebView details and fires short vibrations, using BaseApp's context except
 * where vibrate is given one.
 */
package com.ixvatia.common.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.webkit.WebViewCompat
import com.ixvatia.base.mvvm.BaseApp
import app.navigation2.ThemeHelper

fun getDeviceInfo(): String {
    return "${Build.MANUFACTURER}-${Build.VERSION.SDK_INT}"
}

fun getWebViewVersion(): Pair<String, String>? {
    return try {
        // Gives the current WebView provider's package name and version, or null when none is
        // reported or the lookup throws.
        WebViewCompat.getCurrentWebViewPackage(BaseApp.getContext())?.let {
            // 获取包名和版本号
            Pair(it.packageName, it.versionName)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

@Suppress("DEPRECATION")
fun vibrateIfEnabled(duration: Long = 50L, isEnabled: Boolean = true) {
    // A false isEnabled skips the ThemeHelper check and always vibrates; only when it is true can
    // the flag suppress vibration.
    if (isEnabled && !ThemeHelper.isEnabledFlag()) {
        return
    }
    vibrate(BaseApp.getContext(), duration)
}

@Suppress("DEPRECATION")
fun vibrate(context: Context, duration: Long = 50L) {
    val vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // From Android O a one-shot effect at default amplitude is used when hardware is reported;
    // otherwise the duration-only call runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (vibrator.hasVibrator()) {
            val vibe = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibe)
        } else {
            vibrator.vibrate(duration)
        }
    } else {
        vibrator.vibrate(duration)
    }
}

/*
 * Extension helpers on Activity that measure the content view height and the full screen height,
 * then compare them to infer whether a navigation bar takes space.
 */
package com.ixvatia.common.utils.screenshot

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

fun Activity.getContentHeight(): Int {
    return findViewById<View>(android.R.id.content)?.height ?: 0
}

fun Activity.getScreenHeight(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val wm = getSystemService(WindowManager::class.java)
        wm?.currentWindowMetrics?.bounds?.height() ?: 0
    } else {
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(outMetrics)
        outMetrics.heightPixels
    }
}

fun Activity.hasNavigationBar(): Boolean {
    val frame = Rect()
    window.decorView.getWindowVisibleDisplayFrame(frame)
    // Example: screen 2400, content 2200 and frame top 80 give 2400 > 2280, so true; a missing
    // content view counts as height 0.
    return getScreenHeight() > getContentHeight() + frame.top
}

// Shortened name of ImmersionBar (com.gyf.immersionbar, served) as the app calls it; each member
// hands on to the real class: H0 = getStatusBarHeight(Activity), J0 = getStatusBarHeight(Context).
@file:Suppress("ClassName", "FunctionName")

package com.gyf.immersionbar

import android.app.Activity
import android.content.Context

object k_2 {
    @JvmStatic fun H0(activity: Activity): Int = ImmersionBar.getStatusBarHeight(activity)
    @JvmStatic fun J0(context: Context): Int = ImmersionBar.getStatusBarHeight(context)
}

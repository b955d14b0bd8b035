package com.ixvatia.common.utils

import android.content.Context

/**
 * The screen's size in pixels and its class: a pad has a smallest width of 600 dp or more; a large
 * screen is one 600 dp wide or more as it is held now (a tablet, an unfolded phone).
 */
object ScreenSizeUtils {

    /** Width and height in pixels. */
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val metrics = context.resources.displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun isLargeScreen(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600
}

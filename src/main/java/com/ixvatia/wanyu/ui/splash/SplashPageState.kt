package com.ixvatia.wanyu.ui.splash

import com.ixvatia.utils.SpUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Remembers the day the tourist last got the full-screen login page at start. */
object SplashPageState {
    private const val KEY_TOURIST_DAILY_SHOWN = "splash_tourist_daily_shown_day"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun isTouristDailyFirstOpen(): Boolean =
        SpUtils.getInstance().getString(KEY_TOURIST_DAILY_SHOWN) != today()

    fun markTouristDailyShown() {
        SpUtils.getInstance().put(KEY_TOURIST_DAILY_SHOWN, today())
    }
}

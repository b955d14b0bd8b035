/*
 * Keeps a first-launch timestamp in shared preferences and mirrors it in memory. loadStartTime
 * makes the first caller compute the value while concurrent callers await the same
 * CompletableDeferred, so the prefs are read or written once per process. A newly created
 * timestamp is moved back two days when a user is logged in. getCachedStartTime and
 * getElapsedSinceStart return null until loadStartTime has finished.
 */
package com.ixvatia.wanyu.utils

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import com.ixvatia.login.manager.LoginManager

object AppStartTimeHelper {

    private const val PREFS_NAME = "wy_local_app_start_time_prefs"
    private const val PREF_KEY_START_TIME = "local_app_start_time"
    const val START_TIME_TAG = "LocalAppStartTime"

    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    private const val TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000L

    /**
     * Volatile so the lock-free reads in loadStartTime and the getters see a value written on
     * another thread.
     */
    @Volatile
    private var cachedStartTime: Long? = null

    /**
     * Guarded by synchronized(this); the first caller creates it and later callers await the same
     * instance.
     */
    private var startTimeDeferred: CompletableDeferred<Long>? = null

    fun getCachedStartTime(): Long? = cachedStartTime

    fun getElapsedSinceStart(): String? {
        val startTime = cachedStartTime ?: return null
        // Clamped so a clock set backwards gives "0"; with a shifted start, elapsed time begins
        // near "172800000".
        val diff = (System.currentTimeMillis() - startTime).coerceAtLeast(0L)
        return diff.toString()
    }

    /**
     * Any failure of the login check counts as logged out, so no shift is applied.
     */
    private fun shouldShiftStartTime(): Boolean =
        try {
            LoginManager.isLoggedIn()
        } catch (e: Exception) {
            false
        }

    suspend fun loadStartTime(context: Context): Long {
        cachedStartTime?.let { return it }

        val deferred: CompletableDeferred<Long>
        var shouldCompute = false

        synchronized(this) {
            // Checked again under the lock because another caller may have finished between the
            // first check and here.
            cachedStartTime?.let { return it }
            deferred = startTimeDeferred ?: CompletableDeferred<Long>().also {
                startTimeDeferred = it
                shouldCompute = true
            }
        }

        if (shouldCompute) {
            // If reading the prefs throws, a shifted "now" is used and nothing is stored, so the
            // next process tries again.
            val result = runCatching { readOrCreateStartTime(context) }
                .getOrElse { computeShiftedNow() }
            // Cached before completing, so callers arriving later take the fast path without
            // touching the deferred.
            cachedStartTime = result
            deferred.complete(result)
        }

        return deferred.await()
    }

    private fun readOrCreateStartTime(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val storedRaw = prefs.getString(PREF_KEY_START_TIME, null)
        val storedTime = storedRaw?.toLongOrNull()
        // Missing, non-numeric or non-positive stored values are treated as absent and replaced.
        if (storedTime != null && storedTime > 0L) {
            return storedTime
        }

        var currentRealTime = System.currentTimeMillis()
        if (shouldShiftStartTime()) {
            currentRealTime -= TWO_DAYS_MILLIS
        }

        // apply() writes in the background; the value is returned without waiting for the write.
        prefs.edit().putString(PREF_KEY_START_TIME, currentRealTime.toString()).apply()
        return currentRealTime
    }

    private fun computeShiftedNow(): Long {
        var realTime = System.currentTimeMillis()
        if (shouldShiftStartTime()) {
            realTime -= TWO_DAYS_MILLIS
        }
        return realTime
    }
}

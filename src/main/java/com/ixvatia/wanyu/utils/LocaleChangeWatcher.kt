/*
 * Registers a receiver for the locale-changed broadcast on the application context and passes
 * Locale.getDefault() to onChange on each broadcast. start and stop check the registered flag, so
 * repeated calls do nothing. The receiver stays registered until stop is called.
 */
package com.ixvatia.wanyu.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.Locale

/** Tells [onChange] the new system locale each time the user changes the device language. */
class LocaleChangeWatcher(
    context: Context,
    private val onChange: (Locale) -> Unit
) {
    private val appContext = context.applicationContext
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
                onChange(Locale.getDefault())
            }
        }
    }

    fun start() {
        if (registered) return
        appContext.registerReceiver(receiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        registered = true
    }

    fun stop() {
        if (!registered) return
        appContext.unregisterReceiver(receiver)
        registered = false
    }
}

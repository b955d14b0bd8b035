/*
 * Runs one shared five-second countdown that ticks about once per second and passes each tick and
 * the finish to listeners held through weak references. A caller registers with addListener and
 * then calls start. A listener that joins mid-run is immediately given the last remaining value.
 * The timer callbacks write remaining and isRunning, which addListener reads. Removing the last
 * listener, or calling reset, cancels the timer and forgets every listener.
 */
package com.ixvatia.wanyu.ui.login.threeparty

import android.os.CountDownTimer
import java.lang.ref.WeakReference

object CountdownManager {

    private const val TOTAL_MS = 5000L
    private const val TICK_MS = 1000L
    private var remaining = 0L

    private var timer: CountDownTimer? = null
    private var isRunning = false

    /**
     * Weak references let a registered listener be garbage collected without removing itself;
     * collected entries are pruned in addListener and after finish.
     */
    private val listeners = mutableListOf<WeakReference<Listener>>()

    fun isRunning(): Boolean = isRunning

    interface Listener {
        fun onTick(msRemaining: Long)
        fun onFinish()
    }

    fun addListener(listener: Listener) {
        clearListeners()

        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }

        if (isRunning) listener.onTick(remaining)
    }

    fun removeListener(listener: Listener) {
        listeners.removeAll { it.get() == listener }
        if (listeners.isEmpty()) {
            reset()
        }
    }

    fun start() {
        if (isRunning) return
        isRunning = true
        remaining = TOTAL_MS

        timer = object : CountDownTimer(TOTAL_MS, TICK_MS) {
            override fun onTick(millisUntilFinished: Long) {
                remaining = millisUntilFinished
                notifyTick(millisUntilFinished)
            }

            override fun onFinish() {
                isRunning = false
                remaining = 0
                notifyFinished()
                clearListeners()
            }
        }.start()
    }

    fun reset() {
        timer?.cancel()
        timer = null
        isRunning = false
        listeners.clear()
        remaining = 0L
    }

    private fun notifyTick(ms: Long) {
        // Iterates over a copy, so a listener that removes itself inside onTick does not change
        // the list being traversed.
        listeners.toList().forEach { it.get()?.onTick(ms) }
    }

    private fun notifyFinished() {
        listeners.toList().forEach { it.get()?.onFinish() }
    }

    // Drops references whose listener has already been collected
    private fun clearListeners() {
        listeners.removeAll { it.get() == null }
    }
}

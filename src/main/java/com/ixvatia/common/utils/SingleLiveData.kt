/*
 * A LiveData that delivers each set value once: setValue raises a pending flag, and the first
 * observer wrapper to see it clears the flag, so other observers and later re-subscriptions skip
 * that value.
 */
package com.ixvatia.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveData<T>: MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    fun call() {
        this.value = null
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}

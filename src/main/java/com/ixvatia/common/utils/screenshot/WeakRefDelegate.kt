/*
 * Property delegate that holds its value only through a WeakReference, so reads return null once
 * the object is collected; each set replaces the reference.
 */
package com.ixvatia.common.utils.screenshot

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakRefDelegate<T>(
    initializer: () -> T? = { null },
) {

    private var reference = WeakReference(initializer())

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return reference.get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}

/*
 * Passes registrations, removals and posted events to c_2.f() while recording which subscribers
 * were registered under which context, so they can be unregistered per context later. The record
 * is grouped by the context's hash code, and every method that reads or changes it is synchronized
 * on the instance.
 */
package app.cache2

import android.content.Context
import z10.c_2

class EventBusRegistry {

    companion object {
        @Volatile
        private var instance: EventBusRegistry? = null

        /**
         * The volatile field lets calls after the first skip the lock once the instance is set.
         */
        fun getInstance(): EventBusRegistry {
            if (instance == null) {
                synchronized(EventBusRegistry::class.java) {
                    if (instance == null) {
                        instance = EventBusRegistry()
                    }
                }
            }
            return instance!!
        }
    }

    // Subscribers and their event classes, grouped by the hash code of the owning context.
    private val cache = mutableMapOf<Int, MutableMap<Any, MutableList<Class<*>>>>()

    fun postEvent(event: Any?) {
        c_2.f().q(event)
    }

    @Synchronized
    fun isRegistered(context: Context, subscriber: Any): Boolean {
        val key = context.hashCode()
        // True if either c_2.f().o reports the subscriber or this context's record holds it.
        return c_2.f().o(subscriber) || cache[key]?.containsKey(
            subscriber
        ) ?: false
    }

    @Synchronized
    fun register(context: Context, subscriber: Any, eventClass: Class<*>) {
        c_2.f().v(subscriber)
        val key = context.hashCode()
        val map = cache[key] ?: mutableMapOf<Any, MutableList<Class<*>>>().also {
            cache[key] = it
        }
        // Each call appends the event class, so registering the same class twice lists it twice.
        map.getOrPut(subscriber) {
            mutableListOf()
        }.add(eventClass)
    }

    @Synchronized
    fun unregisterAll(context: Context) {
        val key = context.hashCode()
        cache[key]?.keys?.forEach {
            c_2.f().A(it)
        }
        cache.remove(key)
    }

    @Synchronized
    fun unregister(context: Context, subscriber: Any) {
        val key = context.hashCode()
        // c_2.f().A is called only for a subscriber recorded under this context, and the context's
        // entry is dropped once it has no subscribers left.
        cache[key]?.let {
            if (it.containsKey(subscriber)) {
                c_2.f().A(subscriber)
                it.remove(subscriber)
            }
            if (it.isEmpty()) {
                cache.remove(key)
            }
        }
    }
}

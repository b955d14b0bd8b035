// Shortened name of greenrobot EventBus (org.greenrobot.eventbus.EventBus, served): f = getDefault,
// and on the bus v = register, A = unregister, o = isRegistered, q = post.
package z10

import org.greenrobot.eventbus.EventBus

class c_2 private constructor(private val bus: EventBus) {

    companion object {
        @JvmStatic
        fun f(): c_2 = c_2(EventBus.getDefault())
    }

    fun v(subscriber: Any) = bus.register(subscriber)

    fun A(subscriber: Any) = bus.unregister(subscriber)

    fun o(subscriber: Any): Boolean = bus.isRegistered(subscriber)

    fun q(event: Any?) = bus.post(event)
}

// Shortened name of the live-data event bus (eventbus.LiveDataBus, the LiveEventBus stand-in):
// d = get(key, type), c = get(key); on a channel m = observe, e = observeForever,
// f = removeObserver, g = post.
package xn

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import eventbus.LiveDataBus

object b_2 {

    @JvmStatic
    fun <T> d(key: String, type: Class<T>): a_2<T> = a_2(LiveDataBus.get(key, type))

    @JvmStatic
    fun c(key: String): a_2<Any?> = a_2(LiveDataBus.get(key))

    class a_2<T>(private val channel: LiveDataBus.Channel<T>) {
        fun m(owner: LifecycleOwner, observer: Observer<in T>) = channel.observe(owner, observer)
        fun e(observer: Observer<T>) = channel.observeForever(observer)
        fun f(observer: Observer<T>) = channel.removeObserver(observer)
        fun g(value: T) = channel.post(value)
    }
}

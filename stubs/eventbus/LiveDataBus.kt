// Stand-in for the live-data event bus library (LiveEventBus), which isn't served. The code names
// it LiveDataBus, MessageBus, AppEventBus, LiveEvents and LiveBus, and xn.b_2 in shortened form.
// Each key is one channel on UnPeek-LiveData: observers get only what is posted after they
// subscribe.
package eventbus

import android.os.Looper
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import java.util.concurrent.ConcurrentHashMap

object LiveDataBus {

    private val channels = ConcurrentHashMap<String, Channel<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(key: String, type: Class<T>): Channel<T> =
        channels.getOrPut(key) { Channel() } as Channel<T>

    @JvmStatic
    fun get(key: String): Channel<Any?> = channels.getOrPut(key) { Channel() }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @JvmName("getTyped")
    fun <T> get(key: String): Channel<T> = get(key) as Channel<T>

    class Channel<T> : UnPeekLiveData<T>() {
        /** Delivers at once on the main thread, otherwise through the main looper. */
        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }
    }
}

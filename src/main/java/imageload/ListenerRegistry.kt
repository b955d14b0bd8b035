/*
 * Fans image-load events out to every registered listener. The shared ForwardingListener, created
 * lazily by getDefaultListener, passes its a and b calls to notifyLoadFailed and
 * notifyResourceReady. These call the same method on each listener in the list, and ImagePreloader
 * instances add and remove themselves there.
 */
package imageload

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import h9.h
import java.util.concurrent.CopyOnWriteArrayList

object ListenerRegistry {

    /**
     * Copy-on-write, so dispatch walks a snapshot and a listener may remove itself during its own
     * callback, as ImagePreloader does when it finishes.
     */
    private val listeners = CopyOnWriteArrayList<h<Any>>()

    private val defaultListener = lazy { ForwardingListener() }

    fun addListener(listener: h<Any>) {
        listeners.add(listener)
    }

    fun removeListener(listener: h<Any>) {
        listeners.remove(listener)
    }

    fun getDefaultListener(): h<Any> = defaultListener.value

    private fun notifyLoadFailed(
        exception: GlideException?,
        model: Any?,
        target: Target<Any>?,
        isFirstResource: Boolean
    ) {
        listeners.forEach {
            // An exception from one listener is swallowed so the remaining listeners still receive
            // the event.
            try {
                it.a(exception, model, target, isFirstResource)
            } catch (e: Exception) {
            }
        }
    }

    private fun notifyResourceReady(
        resource: Any?,
        model: Any?,
        target: Target<Any>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ) {
        listeners.forEach {
            try {
                it.b(resource, model, target, dataSource, isFirstResource)
            } catch (e: Exception) {
            }
        }
    }

    class ForwardingListener : h<Any> {
        override fun a(
            exception: GlideException?,
            model: Any?,
            target: Target<Any>?,
            isFirstResource: Boolean
        ): Boolean {
            notifyLoadFailed(exception, model, target, isFirstResource)
            // Always returns false, whatever the listeners return.
            return false
        }

        override fun b(
            resource: Any?,
            model: Any?,
            target: Target<Any>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            notifyResourceReady(resource, model, target, dataSource, isFirstResource)
            return false
        }
    }
}

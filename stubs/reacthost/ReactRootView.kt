// Part of the React Native host stand-in (see com.facebook.react.a_2): the view a page renders
// into. The app's code names it ReactRootView (startReactApplication shortened to y,
// unmountReactApplication to z). With no JS engine here, starting the page builds its React
// context on the host and attaches; nothing is drawn.
package reacthost

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.facebook.react.a_2

class ReactRootView(context: Context) : FrameLayout(context) {
    var reactInstance: a_2? = null
        private set
    var moduleName: String? = null
        private set
    var appProperties: Bundle? = null
        private set
    private var eventListener: ((ReactRootView) -> Unit)? = null

    /** startReactApplication */
    fun y(instance: a_2?, moduleName: String, initialProperties: Bundle?) {
        startReactApplication(instance, moduleName, initialProperties)
    }

    fun startReactApplication(instance: a_2?, moduleName: String, initialProperties: Bundle?) {
        reactInstance = instance
        this.moduleName = moduleName
        appProperties = initialProperties
        instance?.createReactContext()
        eventListener?.invoke(this)
    }

    /** setEventListener: told when the view has attached to its React instance. */
    fun setEventListener(listener: (ReactRootView) -> Unit) {
        eventListener = listener
        if (reactInstance != null) listener(this)
    }

    /** unmountReactApplication */
    fun z() {
        reactInstance = null
        moduleName = null
    }
}

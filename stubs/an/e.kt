// Stand-in for EasyWindow's touch handler base (a draggable/touch listener) under the shortened name an.e
// the app extends: I(window, decorView, event) sees every touch on the window (true consumes it),
// D() says whether a drag is in progress, w()/v() give the window's x/y on screen.
package an

import android.view.MotionEvent
import android.view.ViewGroup
import zm.h

abstract class e {
    internal var window: h<*>? = null

    open fun D(): Boolean = false

    open fun I(easyWindow: h<*>, viewGroup: ViewGroup, event: MotionEvent): Boolean = false

    fun w(): Float {
        val location = IntArray(2)
        window?.decorView?.getLocationOnScreen(location)
        return location[0].toFloat()
    }

    fun v(): Float {
        val location = IntArray(2)
        window?.decorView?.getLocationOnScreen(location)
        return location[1].toFloat()
    }
}

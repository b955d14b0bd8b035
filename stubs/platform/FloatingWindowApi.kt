// Stand-in for FloatingX's platform provider interface (IFxPlatformProvider) under the name
// platform.FloatingWindowApi: attaches, shows, hides and removes the container for a control.
package platform

import android.content.Context
import container.FloatingContainerView
import helper.FloatingConfig

interface FloatingWindowApi<F : FloatingConfig> {
    val helper: F
    fun getContainerView(): FloatingContainerView?
    fun attachContainer(): Boolean
    fun getControl(): com.petterp.floatingx.imp.d<*, *>
    fun getContext(): Context?
    fun hide()
    fun reset()
    fun show()
}

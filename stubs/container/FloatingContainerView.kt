// Stand-in for FloatingX's container view interface under the name container.FloatingContainerView:
// the view that hosts the floating layout inside its parent.
package container

import android.view.View

interface FloatingContainerView {
    fun initView()
    fun updateView(view: View)
}

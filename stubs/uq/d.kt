// Stand-in for FloatingX's control interface (IFxControl) under the shortened name uq.d the app holds.
package uq

import android.view.View

interface d {
    fun show()
    fun hide()
    fun cancel()
    fun updateView(view: View)
}

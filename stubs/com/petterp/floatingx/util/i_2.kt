// Stand-in for FloatingX's view utilities under the shortened name com.petterp.floatingx.util.i_2:
// n(parent, child) removes the child from the parent if it is there.
package com.petterp.floatingx.util

import android.view.View
import android.view.ViewGroup

object i_2 {
    @JvmStatic
    fun n(parent: ViewGroup, child: View?) {
        if (child != null && child.parent === parent) parent.removeView(child)
    }
}

// Stand-in for FloatingX's scope helper (FxScopeHelper) under the shortened name qq.c_2: c_2.J.b() starts a
// builder (v layoutView, s gravity, y offsetXY, G topBorderMargin, f bottomBorderMargin, q edge adsorption,
// i edgeOffset, b build) and l(viewGroup) makes the control that shows the view inside that ViewGroup.
package qq

import android.view.View
import android.view.ViewGroup
import com.petterp.floatingx.assist.FxGravity
import helper.FloatingConfig
import ui.floating.ScopedFloatingControl

class c_2 : FloatingConfig() {
    fun l(viewGroup: ViewGroup): uq.d = ScopedFloatingControl(this).apply { attachToGroup(viewGroup) }

    class Builder {
        private val config = c_2()
        fun v(view: View) = apply { config.layoutView = view }
        fun s(gravity: FxGravity) = apply { config.gravity = gravity }
        fun y(x: Float, y: Float) = apply { config.offsetX = x; config.offsetY = y }
        fun G(margin: Int) = apply { config.topBorderMargin = margin }
        fun f(margin: Int) = apply { config.bottomBorderMargin = margin }
        fun q(enabled: Boolean) = apply { config.enableEdgeAdsorption = enabled }
        fun i(offset: Int) = apply { config.edgeOffset = offset }
        fun b(): c_2 = config
    }

    companion object J {
        fun b(): Builder = Builder()
    }
}

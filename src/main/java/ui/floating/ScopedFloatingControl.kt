package ui.floating

import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.petterp.floatingx.imp.d
import control.FloatingControl
import helper.FloatingConfig

class ScopedFloatingControl(helper: FloatingConfig) :
    d<FloatingConfig, FloatingWindow>(helper), FloatingControl {

    override fun updateView(view: View) {
        // A scoped window is attached inside a ViewGroup, so views built from the Application
        // context are rejected before reaching the superclass.
        if (view.context is Application) {
            throw IllegalStateException("view = Application,Scope floating windows cannot use application-level views!")
        }
        super.updateView(view)
    }

    override fun p(config: FloatingConfig): FloatingWindow {
        // The window keeps this control as its owner.
        return FloatingWindow(config, this)
    }

    /**
     * Binds [viewGroup] as the parent that the floating window is attached to.
     *
     * @param viewGroup The ViewGroup that will hold the floating window.
     */
    fun attachToGroup(viewGroup: ViewGroup) {
        s().bindParent(viewGroup)
    }
}

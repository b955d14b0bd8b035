/*
 * Hosts one floating container view in a parent ViewGroup that is held only weakly. bindParent
 * must be called first. attachContainer then builds the container once and adds it, show and hide
 * only change its visibility, and reset drops both the container and the parent so another parent
 * can be bound.
 */
package ui.floating

import android.content.Context
import android.view.ViewGroup
import com.petterp.floatingx.util.i_2
import com.petterp.floatingx.view.FxDefaultContainerView
import container.FloatingContainerView
import helper.FloatingConfig
import platform.FloatingWindowApi
import java.lang.ref.WeakReference

class FloatingWindow(
    override val helper: FloatingConfig,
    private val control: ScopedFloatingControl,
) : FloatingWindowApi<FloatingConfig> {

    private var containerView: FxDefaultContainerView? = null
    /**
     * Held weakly so a discarded parent can be garbage-collected, after which resolveParentView
     * yields null.
     */
    private var parentRef: WeakReference<ViewGroup>? = null

    /**
     * Returns the bound parent ViewGroup, or null if none is bound or it has been collected.
     */
    private fun resolveParentView(): ViewGroup? {
        val viewGroup = parentRef?.get() ?: return null
        return viewGroup
    }

    override fun getContainerView(): FloatingContainerView? {
        return containerView
    }

    override fun attachContainer(): Boolean {
        if (containerView == null) {
            // With no live parent this returns false and creates nothing; once a container exists,
            // later calls return true at once.
            val parent = resolveParentView() ?: return false
            containerView = FxDefaultContainerView(helper, parent.context).apply {
                initView()
                parent.addView(this)
            }
        }
        return true
    }

    override fun getControl(): ScopedFloatingControl {
        return control
    }

    override fun getContext(): Context? {
        return resolveParentView()?.context
    }

    /**
     * Until attachContainer succeeds, hide and show have no effect.
     */
    override fun hide() {
        containerView?.visibility = android.view.View.GONE
    }

    override fun reset() {
        resolveParentView()?.let { i_2.n(it, containerView) }
        containerView = null
        parentRef?.clear()
        parentRef = null
    }

    override fun show() {
        containerView?.visibility = android.view.View.VISIBLE
    }

    fun bindParent(viewGroup: ViewGroup) {
        parentRef = WeakReference(viewGroup)
    }

}

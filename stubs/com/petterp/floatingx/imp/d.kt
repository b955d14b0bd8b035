// Stand-in for FloatingX's basic control implementation (FxBasisControlImp) under the shortened name
// com.petterp.floatingx.imp.d the app extends: p(config) creates the platform provider, s() returns it.
package com.petterp.floatingx.imp

import android.view.View
import helper.FloatingConfig
import platform.FloatingWindowApi

abstract class d<F : FloatingConfig, P : FloatingWindowApi<F>>(protected val helper: F) : uq.d {
    private var provider: P? = null

    abstract fun p(config: F): P

    fun s(): P = provider ?: p(helper).also { provider = it }

    override fun show() {
        if (s().attachContainer()) s().show()
    }

    override fun hide() {
        provider?.hide()
    }

    override fun cancel() {
        provider?.hide()
        provider?.reset()
    }

    override fun updateView(view: View) {
        helper.layoutView = view
        provider?.getContainerView()?.updateView(view)
    }
}

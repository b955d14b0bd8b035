package com.ixvatia.login.ui.base

/** The host's loading indicator, driven by its fragments' requests. */
interface UIStateChangeListener {
    fun showLoading(message: String?)

    fun hideLoading()
}

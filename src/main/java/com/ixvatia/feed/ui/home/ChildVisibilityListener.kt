package com.ixvatia.feed.ui.home

/**
 * A page that holds feed lists and tells them when they show or hide inside it.
 */
interface ChildVisibilityListener {
    fun pauseChild() {
        onChildHide()
    }

    fun resumeChild() {
        onChildShow()
    }

    fun onChildShow() {}

    fun onChildHide() {}
}

package com.ixvatia.common.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvatia.model.Page
import com.ixvatia.wanyu.data.NavigationPage

/**
 * Methods with bodies are no-op defaults. addFragment, swFragment, getTitle, showMessage and
 * getPage have no default, so every host must implement them.
 */
interface FragmentHost {

    fun setTitleIcon(icon: Drawable?) {
    }

    fun setSubtitle(name: String) {

    }

    fun setBackVisible(canBack: Boolean) {

    }

    fun getLeftView(): View? {
        return null
    }

    fun getRightView(): View? {
        return null
    }

    fun setTitle(name: String) {}
    fun addFragment(fragment: Fragment)
    fun swFragment(page: NavigationPage, date: Bundle? = null)
    fun setStatusVisible(isVisible: Boolean, isDarkText: Boolean) {}

    fun getTitle(): String?

    fun setStatusBarColor(color: Int) {
    }

    fun showMessage(message: String)

    fun getPage(): Page

    /** The conversation the host's chat page shows, if any. */
    fun currentSessionId(): String? = null

    /** Brings the host's [page] to the front. */
    fun switchPage(page: NavigationPage) {
    }

    /** A conversation the host may be showing was deleted. */
    fun onSessionDeleted(conversationId: String) {
    }
}

/*
 * Provides an ActionMode whose setters, invalidate and finish do nothing and whose getters return
 * null. YWebView hands this out from startActionMode so the system text selection toolbar does not
 * appear while the page shows its own popup.
 */
package com.ixvatia.common.view

import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.View

/**
 *    @description: 拦截长按选中文本的弹窗
 */
class EmptyActionMode : ActionMode() {
    override fun setTitle(resId: Int) {
    }

    override fun setSubtitle(resId: Int) {
    }

    override fun setTitle(title: CharSequence) {
    }

    override fun setSubtitle(subtitle: CharSequence) {
    }

    override fun setCustomView(view: View) {
    }

    override fun invalidate() {
    }

    /**
     * Finishing does nothing and keeps no state, so one instance can be returned for every
     * request.
     */
    override fun finish() {
    }

    override fun getMenu(): Menu? {
        return null
    }

    override fun getTitle(): CharSequence? {
        return null
    }

    override fun getSubtitle(): CharSequence? {
        return null
    }

    override fun getCustomView(): View? {
        return null
    }

    override fun getMenuInflater(): MenuInflater? {
        return null
    }
}

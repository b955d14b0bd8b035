/*
 * Resolves which page an activity stands for by asking the activity itself, and names the top
 * activity for analytics from that result.
 */
package com.ixvatia.wanyu.analytics.api

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.common.view.FragmentHost
import com.ixvatia.common.view.PageHost
import com.ixvatia.model.Page

/**
 * 当前页面：页面宿主（[FragmentHost]、[PageHost]）自己报出的 Page；其余页面为 [Page.unknown]。
 */
object CurrentPageResolver {

    /**
     * FragmentHost is tested first, so an activity of both kinds reports getPage() and not
     * curPage.
     */
    fun resolvePage(activity: Activity): Page = when (activity) {
        is FragmentHost -> activity.getPage()
        is PageHost -> activity.curPage
        else -> Page.unknown
    }

    /** 栈顶页面的名字；没有 Page 的页面用 localClassName，没有页面时为 unknown。 */
    fun getCurrentPageName(): String {
        val activity = ActivityUtils.getTopActivity() ?: return Page.unknown.name
        val page = resolvePage(activity)
        // A host that reports Page.unknown is named by its localClassName too, just like a plain
        // activity.
        return if (page == Page.unknown) activity.localClassName else page.name
    }
}

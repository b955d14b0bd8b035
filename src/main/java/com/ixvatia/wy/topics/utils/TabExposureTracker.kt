/*
 * Reports tags whose tab views are more than half on screen in a TabLayout, passing the tag and
 * its tab index to onTagExposed. attach must run after the tabs exist, because it caches each
 * tab's view by index. It also registers a scroll listener that debounces into a check and posts
 * one check after layout. reportedIds and visibleIds carry state between checks, and release
 * cancels pending checks and removes the listener.
 */
package com.ixvatia.wy.topics.utils

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.android.material.tabs.TabLayout
import com.ixvatia.model.topic.TopicTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

class TabExposureTracker(
    private val tabLayout: TabLayout,
    private val items: List<TopicTag>,
    private val onTagExposed: ((TopicTag, Int) -> Unit)? = null
) {

    private val reportedIds = mutableSetOf<String>()
    private val visibleIds = mutableSetOf<String>()
    private var scrollJob: Job? = null
    /**
     * The Main dispatcher keeps checks on the UI thread, where views are read. Once release
     * cancels this scope, scheduled checks no longer run.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val tabViews = mutableMapOf<Int, View>()
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private val checkDelayMillis = 200L

    fun attach() {
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.let { tab ->
                cacheTabView(tab, index)
            }
        }

        // Removes the listener from an earlier attach, so repeated calls do not register two.
        scrollListener?.let { tabLayout.viewTreeObserver.removeOnScrollChangedListener(it) }
        val listener = ViewTreeObserver.OnScrollChangedListener {
            scheduleVisibilityCheck()
        }
        scrollListener = listener
        tabLayout.viewTreeObserver.addOnScrollChangedListener(listener)

        tabLayout.post {
           reportVisibleTags()
        }
    }

    private fun cacheTabView(tab: TabLayout.Tab, index: Int) {
        val view = tab.customView ?: getTabView(tabLayout, index)
        tabViews[index] = view
    }

    private fun getTabView(tabLayout: TabLayout, index: Int): View {
        // Assumes the TabLayout's first child is a ViewGroup holding the tab views in tab order;
        // otherwise the cast throws.
        return (tabLayout.getChildAt(0) as ViewGroup).getChildAt(index)
    }

    // Debounces scroll events before checking tab visibility
    private fun scheduleVisibilityCheck() {
        // Each scroll cancels the pending job, so a burst of scrolls yields one check 200 ms after
        // the last event.
        scrollJob?.cancel()
        scrollJob = scope.launch {
            delay(checkDelayMillis)
            reportVisibleTags()
        }
    }

    private fun reportVisibleTags() {
        val currentVisible = mutableSetOf<String>()

        tabViews.forEach { (index, view) ->
            val tag = items.getOrNull(index) ?: return@forEach
            val tagId = tag.id ?: return@forEach
            if (isViewVisible(view)) {
                currentVisible.add(tagId)
                // A visible tag is reported when it was absent from the previous check. For
                // example, a tag scrolled out and back gets a second callback, while one that
                // stays visible does not.
                val isNewVisible = tagId !in visibleIds
                val notRecorded = tagId !in reportedIds
                if (isNewVisible || notRecorded) {
                    onTagExposed?.invoke(tag, index)
                    reportedIds.add(tagId)
                }
            }
        }

        visibleIds.clear()
        visibleIds.addAll(currentVisible)
    }

    // More than half of the view has to be on screen
    private fun isViewVisible(view: View): Boolean {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // For example, a 200 px tab with 120 px shown passes, and one with exactly 100 px shown
        // fails.
        val visible =
            rect.width() > view.width / 2 && rect.left < screenWidth && rect.right > 0
        return visible
    }

    fun release() {
        scope.cancel()
        scrollListener?.let { tabLayout.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollListener = null
    }
}

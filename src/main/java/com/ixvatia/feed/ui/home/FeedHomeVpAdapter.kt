/*
 * Pager adapter that builds one FeedBaseFragment per FeedTabData. Each fragment receives that
 * tab's recoChannel and supportContribute flag and, when given, the dark theme flag in its
 * arguments. Page ids are the tabs' hashCodes, and containsItem checks the same values, so
 * FragmentStateAdapter can tell which fragments survive a setTabs call. findFragmentAt rebuilds
 * the library's "f" plus id tag from those ids. Only position 0 also gets the local-cache flag and
 * is kept in currentFragment.
 */
package com.ixvatia.feed.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixvatia.feed.network.data.FeedTabData

class FeedHomeVpAdapter(
    tabDataList: List<FeedTabData>,
    private val hostFragment: Fragment,
    private val isDarkTheme: Boolean?
) : FragmentStateAdapter(hostFragment) {

    /**
     * Adapter-owned copy of the tabs, changed only through setTabs; getItemCount, getItemId and
     * createFragment all index into it.
     */
    private var tabs: MutableList<FeedTabData> = mutableListOf()
    /**
     * Set only when position 0 is created and never cleared, so it holds the first tab's fragment
     * rather than the page on screen.
     */
    private var currentFragment: com.ixvatia.feed.ui.home.FeedBaseFragment? = null

    init {
        setTabs(tabDataList)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(datas: List<FeedTabData>) {
        val newData: MutableList<FeedTabData> = ArrayList()
        if (!datas.isEmpty()) {
            newData.addAll(datas)
        }
        this.tabs.clear()
        this.tabs.addAll(newData)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return tabs.size
    }


    override fun getItemId(position: Int): Long {
        return try {
            // An out-of-range position throws here, is caught, and falls back to the base id,
            // which is the position itself.
            tabs[position].hashCode().toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            super.getItemId(position)
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return try {
            // Must agree with getItemId: an id missing from the current tabs makes
            // FragmentStateAdapter drop that page's fragment.
            tabs.any { itemId == it.hashCode().toLong() }
        } catch (e: Exception) {
            e.printStackTrace()
            super.containsItem(itemId)
        }
    }

    override fun createFragment(position: Int): Fragment {
        // The first tab alone gets key_feed_use_local_cache and is remembered; every other tab
        // gets only channel, contribute flag and optional theme.
        if (position == 0) {
            val fragment = getNewFeedFragment(
                Bundle().apply {
                    putSerializable(
                        "key_feed_reco_channel",
                        tabs[position].recoChannel
                    )
                    putBoolean(
                        "key_feed_support_contribute",
                        tabs[position].supportContribute ?: false
                    )
                    putBoolean(
                        "key_feed_use_local_cache",
                        true
                    )
                    // Written only when isDarkTheme is non-null, so a null leaves the key absent
                    // from the arguments.
                    isDarkTheme?.let {
                        putBoolean(
                            "key_feed_dark_theme",
                            it
                        )
                    }
                }
            )
            currentFragment = fragment
            return fragment
        } else {
            val fragment1 = getNewFeedFragment(
                Bundle().apply {
                    putSerializable(
                        "key_feed_reco_channel",
                        tabs[position].recoChannel
                    )
                    putBoolean(
                        "key_feed_support_contribute",
                        tabs[position].supportContribute ?: false
                    )
                    isDarkTheme?.let {
                        putBoolean(
                            "key_feed_dark_theme",
                            it
                        )
                    }
                }
            )
            return fragment1
        }


    }

    fun getCurrentFragment(): com.ixvatia.feed.ui.home.FeedBaseFragment? {
        return currentFragment
    }

    /**
     * Every page is a plain FeedBaseFragment, with the bundle set as its arguments unchanged.
     */
    private fun getNewFeedFragment(bundle: Bundle? = null): com.ixvatia.feed.ui.home.FeedBaseFragment {
        return com.ixvatia.feed.ui.home.FeedBaseFragment().apply {
            arguments = bundle
        }
    }

    fun getHostFragment(): Fragment {
        return hostFragment
    }

    /**
     * 根据指定位置查找对应的 Fragment 实例
     *
     * 通过 "f" + getItemId() 生成的 tag 在 childFragmentManager 中查找
     */
    fun findFragmentAt(position: Int): Fragment? {
        // Gives null until that page's fragment exists; for a position outside tabs the id falls
        // back to the position itself, giving a tag like f3 that normally matches no page.
        return hostFragment.childFragmentManager.findFragmentByTag("f${getItemId(position)}")
    }
}

/*
 * Backs a classic ViewPager with fragments keyed by position. getCount is the number of stored
 * fragments, not pageCount, which only sizes the SparseArray. Keys should therefore run from 0
 * without gaps, so that getItem finds each page. Only the visible fragment is resumed.
 */
package com.ixvatia.wanyu.ui.main

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    val pageCount: Int = 5
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments = SparseArray<Fragment>(pageCount)

    fun addFragments(vararg arrayOfPairs: Pair<Int, Fragment>?) {
        if (arrayOfPairs.isEmpty()) {
            return
        }
        arrayOfPairs.forEach { p->
            p?.run{
                // A duplicate position overwrites the earlier fragment. Null pairs are ignored.
                fragments.put(p.first, p.second)
            }
        }
    }

    override fun getCount(): Int = fragments.size()

    override fun getItem(position: Int): Fragment = fragments[position]
}

/*
 * Supplies ViewPager2 with fragments that were registered by position through addFragments.
 * getItemCount always reports the fixed pageCount. createFragment looks up the fragment stored
 * under the requested key, so each position below pageCount must be registered before the pager
 * asks for it.
 */
package com.ixvatia.wanyu.ui.main

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val pageCount: Int = 2
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = SparseArray<Fragment>(pageCount)

    override fun createFragment(position: Int): Fragment {
        return fragments.get(position)
    }

    fun addFragments(vararg arrayOfPairs: Pair<Int, Fragment>?) {
        if (arrayOfPairs.isEmpty()) {
            return
        }
        arrayOfPairs.forEach { p->
            p?.run{
                // A later pair with the same position replaces the earlier fragment. Null pairs
                // are skipped.
                fragments.put(p.first, p.second)
            }
        }
    }

    override fun getItemCount(): Int {
        return pageCount
    }
}

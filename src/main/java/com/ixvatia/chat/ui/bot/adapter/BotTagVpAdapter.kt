/*
 * Gives a ViewPager2 one BotListFragment per tag, passing the tag as a Parcelable argument. Every
 * replaceTagData call issues fresh ids from a counter that never resets. After a replace,
 * containsItem therefore rejects every old id, and FragmentStateAdapter builds new pages rather
 * than reusing fragments from the old list.
 */
package com.ixvatia.chat.ui.bot.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixvatia.chat.data.bot.BotTagData
import com.ixvatia.chat.ui.bot.BotListFragment

class BotTagVpAdapter(tabDataList: List<BotTagData>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {
    private var tagDataList: MutableList<BotTagData> = mutableListOf()
    private var isFirstLoad = true
    private val itemIds: MutableList<Long> = mutableListOf()
    private var nextItemId = 0L

    init {
        replaceTagData(tabDataList)
    }

    override fun createFragment(position: Int): Fragment {
        val tabData = tagDataList[position]
        val bundle = Bundle().apply {
            val key = "KEY_BOT_TAG_INFO"
            putParcelable(key, tabData)
            // The animation flag is false for the first fragment this adapter creates and for
            // position 0. For example, a first creation at position 0 gets false, and a later
            // creation at position 2 gets true.
            putBoolean("KEY_FIRST_LOAD_DISPLAY_ANIMATION", !isFirstLoad && position != 0)
        }
        isFirstLoad = false
        return BotListFragment.newInstance(bundle)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceTagData(datas: List<BotTagData>) {
        val botTagDataList = mutableListOf<BotTagData>()
        if (datas.isNotEmpty()) {
            botTagDataList.addAll(datas)
        }
        tagDataList.clear()
        tagDataList.addAll(botTagDataList)
        itemIds.clear()
        // Because nextItemId keeps counting, two tags followed by a replace with three tags give
        // ids 0 and 1, then 2, 3 and 4.
        botTagDataList.forEach { _ -> itemIds.add(nextItemId++) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
        tagDataList.size

    override fun getItemId(position: Int): Long = itemIds[position]

    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)
}

/*
 * Binds the header rows of the recent conversation list and works out which header a conversation
 * falls under. RecentSessionAdapter calls getTimeLabel while grouping, and turns an empty label
 * into the earlier header.
 */
package com.ixvatia.chat.ui.recent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.chat.R
import com.ixvatia.chat.data.model.session.RecentSessionTimeData
import com.ixvatia.model.chat.IRecentSessionData
import java.util.Calendar

/**
 * The time header rows of the recent conversation list (today, yesterday, this week ...).
 */
class RecentSessionTimeAdapter :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<IRecentSessionData, RecentSessionTimeAdapter.VH> {

    class VH(view: android.view.View) : RecyclerView.ViewHolder(view) { val title: TextView = view.findViewById(R.id.tvTime) }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_recent_session_time, parent, false)
        return VH(view)
    }

    override fun onBind(holder: VH, position: Int, item: IRecentSessionData?) {
        holder.title.text = (item as? RecentSessionTimeData)?.title ?: ""
    }

    /**
     * Headers take the whole row width when the list is laid out in a grid.
     */
    override fun isFullSpanItem(itemType: Int): Boolean = true

    companion object {

        /**
         * The section a session updated at [time] (ms) falls in, counted back from now: today,
         * yesterday, this week, last week, this month, last month; "" for anything older.
         */
        fun getTimeLabel(time: Long, now: Long = System.currentTimeMillis()): String {
            // Each bound is a local midnight, except yesterday's, which is a fixed 24 hours before
            // today's.
            val today = startOfDay(now)
            val day = 24 * 60 * 60 * 1000L
            // Monday of the current week: with Monday as the first day, setting DAY_OF_WEEK moves
            // to that week's Monday. If the result still lands after today, the check steps back
            // one week.
            val week = Calendar.getInstance().apply {
                timeInMillis = today
                firstDayOfWeek = Calendar.MONDAY
                set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                if (timeInMillis > today) add(Calendar.WEEK_OF_YEAR, -1)
            }.timeInMillis
            val month = Calendar.getInstance().apply {
                timeInMillis = today
                set(Calendar.DAY_OF_MONTH, 1)
            }.timeInMillis
            val lastMonth = Calendar.getInstance().apply {
                timeInMillis = month
                add(Calendar.MONTH, -1)
            }.timeInMillis
            // The first matching bound wins, newest first. On a Wednesday at 10:00, a time on
            // Tuesday is yesterday, Monday is this week, and the Sunday before is last week. A
            // time later than now still counts as today. On a Monday, week equals today, so this
            // week is never reached. Week bounds are checked before month bounds, so a time in the
            // previous month can still be labelled this week or last week.
            val res = when {
                time >= today -> R.string.chat_today
                time >= today - day -> R.string.chat_yesterday
                time >= week -> R.string.chat_this_week
                time >= week - 7 * day -> R.string.chat_last_week
                time >= month -> R.string.chat_this_month
                time >= lastMonth -> R.string.chat_last_month
                else -> return ""
            }
            return StringUtils.getString(res)
        }

        private fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}

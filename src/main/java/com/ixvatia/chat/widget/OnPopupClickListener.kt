package com.ixvatia.chat.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

/**
 * What the rows of the role-play chat's more menu ([ChatMorePopupViewRollPlay]) do with the chat
 * [T] it was opened for: read answers aloud or not, choose a voice, start a new chat, report.
 */
interface OnPopupClickListener<T> {
    fun onTtsSwitchClick(t: T, popupView: ChatMorePopupViewRollPlay<T>)

    fun onVoiceSelectClick(t: T, popupView: ChatMorePopupViewRollPlay<T>)

    fun onNewChatClick(t: T, popupView: ChatMorePopupViewRollPlay<T>)

    fun onReportClick(t: T, popupView: ChatMorePopupViewRollPlay<T>)
}

/** A row of the more menu: taps within 600 ms of the last one taken are ignored (per view). */
abstract class MorePopupRowClickListener<T>(
    private val clickedView: View,
    protected val popupView: ChatMorePopupViewRollPlay<T>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val lastClickTime = clickedView.getTag(R.id.id_tag_click)
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            clickedView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            popupView.clickListener?.let { onRowClick(it) }
        }
    }

    abstract fun onRowClick(listener: OnPopupClickListener<T>)
}

class TtsSwitchClickListener<T>(view: View, popupView: ChatMorePopupViewRollPlay<T>) : MorePopupRowClickListener<T>(view, popupView) {
    override fun onRowClick(listener: OnPopupClickListener<T>) = listener.onTtsSwitchClick(popupView.data, popupView)
}

class VoiceSelectClickListener<T>(view: View, popupView: ChatMorePopupViewRollPlay<T>) : MorePopupRowClickListener<T>(view, popupView) {
    override fun onRowClick(listener: OnPopupClickListener<T>) = listener.onVoiceSelectClick(popupView.data, popupView)
}

class NewChatClickListener<T>(view: View, popupView: ChatMorePopupViewRollPlay<T>) : MorePopupRowClickListener<T>(view, popupView) {
    override fun onRowClick(listener: OnPopupClickListener<T>) = listener.onNewChatClick(popupView.data, popupView)
}

class ReportClickListener<T>(view: View, popupView: ChatMorePopupViewRollPlay<T>) : MorePopupRowClickListener<T>(view, popupView) {
    override fun onRowClick(listener: OnPopupClickListener<T>) = listener.onReportClick(popupView.data, popupView)
}

package com.ixvatia.chat.ui.recent

import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.model.chat.RecentSessionData

/**
 * A state of the recent conversation list as RecentSessionViewModel posts it. Each state carries
 * the refresh mode of the load that produced it and whether the user started that load
 * (showLoading), so the screen can tell a replace from an append and a quiet load from a manual one.
 */
sealed class SessionListState {
    var refreshMode: RefreshMode? = null
    var showLoading: Boolean = true

    object Loading : SessionListState() {
        /** Errors of the load in progress are toasted only when the user started it. */
        fun isShowErrorToast(): Boolean = showLoading
    }

    data class Success(val list: List<RecentSessionData>) : SessionListState()

    data class Error(val error: Throwable?) : SessionListState() {
        val message: String?
            get() = error?.message
    }
}

package com.ixvatia.chat.ui.chat.view.websearch

import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.sse.data.WebSearchItem

/**
 * Follows one web search list popup: created, shown, its results loaded, dismissed.
 */
interface WebSearchPopupListener {
    fun onCreate(popupView: BasePopupView?)

    fun onShow(popupView: BasePopupView?)

    fun onDataLoaded(dataList: List<WebSearchItem>?)

    fun onDismiss(popupView: BasePopupView?)
}

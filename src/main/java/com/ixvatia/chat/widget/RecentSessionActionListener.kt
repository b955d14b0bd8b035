package com.ixvatia.chat.widget

/**
 * What a RecentSessionPopupView's rows do with the conversation [T] they were opened for.
 * "Open chat alone" is a debug-only row; hosts that don't offer it leave it as it is.
 */
interface RecentSessionActionListener<T> {
    fun onTopClick(t: T, popupView: RecentSessionPopupView<T>)

    fun onShareClick(t: T, popupView: RecentSessionPopupView<T>)

    fun onRenameClick(t: T, popupView: RecentSessionPopupView<T>)

    fun onDeleteClick(t: T, popupView: RecentSessionPopupView<T>)

    fun onOpenChatAloneClick(t: T, popupView: RecentSessionPopupView<T>) {
    }
}

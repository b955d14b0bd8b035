package com.ixvatia.router.chat

import android.content.Context

/**
 * Opens the page a card's information sources lead to; registered with DRouter, found by
 * [ChatCardRouter].
 */
interface ChatCardRouterService {
    fun navigate(context: Context, cardType: Int, cardId: String)
}

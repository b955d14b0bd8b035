/*
 * Routes Navigator requests to the web search list popup, passing type and cardId through
 * unchanged.
 */
package com.ixvatia.chat.router

import android.content.Context
import com.didi.drouter.annotation.Service
import com.ixvatia.chat.ui.chat.view.websearch.WebSearchListPop
import com.ixvatia.router.chat.Navigator

@Service(
    function = [
        Navigator::class]
)
class WebSearchServiceImpl : Navigator {
    override fun navigate(context: Context, type: Int, cardId: String) {
        WebSearchListPop.show(context, type, cardId)
    }
}

package com.ixvatia.core_third.ttadsdk

import android.app.Activity

/**
 * The pages' entry to the ads the facade serves.
 */
object TTAdManager {
    /**
     * The ad a click on feed card [cardId] may bring, from slot [codeId]; nothing without a slot.
     */
    fun showFeedClickAd(activity: Activity, codeId: String, cardId: String) {
        if (codeId.isEmpty() || cardId.isEmpty()) return
        AdSdkFacade.showCardAd(activity, "", cardId)
    }
}

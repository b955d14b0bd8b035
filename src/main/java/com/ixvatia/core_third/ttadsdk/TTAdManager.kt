package com.ixvatia.core_third.ttadsdk

import android.app.Activity
import timber.log.Timber

/**
 * The pages' entry to the ads the facade serves.
 */
object TTAdManager {
    /**
     * The ad a click on feed card [cardId] may bring, from slot [codeId]; nothing without a slot.
     * The ad SDK behind [AdSdkFacade] can't run on this host, so every load ends in no-fill.
     */
    fun showFeedClickAd(activity: Activity, codeId: String, cardId: String) {
        if (codeId.isEmpty() || cardId.isEmpty()) return
        Timber.d("feed click ad $codeId for card $cardId: no fill")
    }
}

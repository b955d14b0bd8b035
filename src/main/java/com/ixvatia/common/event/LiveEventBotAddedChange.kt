/*
 * Binds one key, BOT_ADD_STATUS_CHANGE, and one payload type, BotAddedChange, so callers of these
 * three methods always share both. observe ties the observer to a LifecycleOwner, while
 * observeForever takes none.
 */
package com.ixvatia.common.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import xn.b_2 as LiveEventBus

object LiveEventBotAddedChange {
    fun observe(owner: LifecycleOwner, observer: Observer<BotAddedChange>) {
        LiveEventBus.d(LiveEventKeyConstant.BOT_ADD_STATUS_CHANGE, BotAddedChange::class.java).m(owner, observer)
    }

    fun observeForever(observer: Observer<BotAddedChange>) {
        LiveEventBus.d(LiveEventKeyConstant.BOT_ADD_STATUS_CHANGE, BotAddedChange::class.java).e(observer)
    }

    fun post(data: BotAddedChange) {
        LiveEventBus.d(LiveEventKeyConstant.BOT_ADD_STATUS_CHANGE, BotAddedChange::class.java).g(data)
    }
}

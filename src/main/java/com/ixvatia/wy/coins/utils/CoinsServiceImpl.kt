package com.ixvatia.wy.coins.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.coin.CoinCountService
import com.didi.drouter.annotation.Service
import com.ixvatia.router.coins.ACoinCountView
import com.ixvatia.wy.coins.widget.CoinsCountView

/**
 * Provides the coin balance view to other modules (the mine page).
 */
@Service(function = [CoinCountService::class])
class CoinsServiceImpl : CoinCountService {
    override fun createCountView(context: Context, lifecycleOwner: LifecycleOwner): ACoinCountView =
        CoinsCountView(context, lifecycleOwner)
}

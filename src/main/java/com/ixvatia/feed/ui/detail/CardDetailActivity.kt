package com.ixvatia.feed.ui.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.card.CardRouter
import app.feed.router.FeedRouterService
import app.response.RetrofitProvider
import com.ixvatia.feed.repository.FeedRepositoryImpl
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.Page
import com.didi.drouter.annotation.Router
import feed.FeedApi
import kotlinx.coroutines.launch

/**
 * A card's page by its id, the route CardRouter.openCardDetail and `wxb://cardDetail` links open:
 * the card comes from the backend (core/card/info/v1) and opens as a card of the stream opens
 * (FeedRouterService); the page then closes. A card the backend doesn't give opens nothing.
 */
@Router(uri = "wxb://router/card/detail")
class CardDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cardId = intent.getStringExtra(CardRouter.cardIdKey)
        if (cardId.isNullOrBlank()) {
            finish()
            return
        }
        val from = intent.getParcelableExtra<Parcelable>(CardRouter.referPageKey) as? Page ?: Page.feed
        lifecycleScope.launch {
            val result = FeedRepositoryImpl(RetrofitProvider.getRetrofit().create(FeedApi::class.java)).getCardInfo(cardId, null)
            val card = (result as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data?.card
            card?.let { FeedRouterService.launchFeedCard(this@CardDetailActivity, it, from) }
            finish()
        }
    }
}

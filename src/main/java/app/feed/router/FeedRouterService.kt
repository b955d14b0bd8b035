/*
 * Opens the screen that matches a clicked feed card's type. DRouter registers the class as the
 * FeedItemListener service, and each click goes to the companion's launchFeedCard. That method
 * first copies the card's stream id, request id and type onto its feedBaseBean, then dispatches on
 * that type. A card with a null feedBaseBean opens nothing.
 */
package app.feed.router

import android.content.Context
import app.card.FeedItemListener
import app.util2.ToastUtils2
import com.didi.drouter.annotation.Service
import com.ixvatia.feed.ui.detail.FeedDetailActivity
import com.ixvatia.feed.ui.textimage.FeedMdActivity
import com.ixvatia.feed.ui.textimage.FeedTextInternalActivity
import com.ixvatia.feed.ui.textimage.FeedWebActivity
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedType

@Service(function = [FeedItemListener::class])
class FeedRouterService : FeedItemListener {

    override fun onFeedItemClicked(
        context: Context,
        card: FeedItem,
        from: Page
    ) {
        launchFeedCard(context, card, from)
    }

    companion object {
        fun launchFeedCard(context: Context, card: FeedItem, from: Page) {
            // The copy runs before dispatch, so the bean passed as `this` to the Markdown and URL
            // screens already holds the card's identifiers.
            card.feedBaseBean?.apply {
                streamId = card.streamId
                requestId = card.requestId
                type = card.type
                when (type) {
                    // Old and photo cards open the detail screen with false as the last flag. Text
                    // and image-video cards below pass true instead.
                    FeedType.FeedOld.value,
                    FeedType.FeedPhoto.value -> FeedDetailActivity.startActivity(
                        context,
                        card,
                        from,
                        false
                    )

                    FeedType.FeedText.value,
                    FeedType.FeedImageVideo.value -> FeedTextInternalActivity.startActivity(
                        context,
                        card,
                        from,
                        true
                    )

                    // V2 and V3 cards always report Page.feed as their origin and ignore the
                    // caller's page.
                    FeedType.FeedCardV2.value,
                    FeedType.FeedCardV3.value -> FeedTextInternalActivity.startActivity(
                        context,
                        card,
                        Page.feed
                    )

                    FeedType.FeedMarkdown.value ->
                        FeedMdActivity.start(context, this, card.feedAccessLevel)

                    // URL cards, like Markdown cards, receive the bean itself plus the card's
                    // access level. Any other type, including unknown values, only shows a toast.
                    FeedType.FeedUrl.value ->
                        FeedWebActivity.start(context, this, card.feedAccessLevel)

                    else -> ToastUtils2.showToast(context, "card不支持")
                }
            }
        }
    }
}

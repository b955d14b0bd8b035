/*
 * Starts card-related screens through DRouter. The hashtag, search and detail routes open a URI
 * route and pass arguments as extras under the key constants below, so the receiving screens must
 * read the same keys. openCard does no routing of its own; it hands the click to a registered
 * FeedItemListener service. openCardDetail also turns off the screen transition animation when it
 * is called with an Activity.
 */
package app.card

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.router.FromWay
import com.ixvatia.router.R
import com.didi.drouter.api.DRouter as ServiceLocator

object CardRouter {
    /**
     * These key names are shared with whatever reads the extras, so renaming one breaks the
     * receiving screen.
     */
    const val queryKey = "query"
    const val hashtagKey = "hashtag"
    const val fromKey = "from"
    const val referPageKey = "key_refer_page"
    const val cardIdKey = "cardId"

    internal fun openCard(
        context: Context,
        card: FeedItem,
        from: Page
    ) {
        // Does nothing when no FeedItemListener is registered.
        ServiceLocator.build(FeedItemListener::class.java).getService()?.onFeedItemClicked(context, card, from)
    }

    fun openHashtag(context: Context? = null, hashtag: String) {
        ServiceLocator.build("wxb://router/card/hashtag")
            .putExtra(hashtagKey, hashtag).start(context)
    }

    fun openSearch(context: Context? = null, query: String? = null) {
        ServiceLocator.build("wxb://router/card/query")
            .putExtra(queryKey, query)
            .start(context)
    }

    fun openCardDetail(
        context: Context,
        cardId: String,
        page: Page?,
        way: FromWay?
    ) {
        // Casting page to Parcelable? picks the Parcelable overload of putExtra, and a null page
        // is passed on as null.
        ServiceLocator.build("wxb://router/card/detail").putExtra(cardIdKey, cardId)
            .putExtra(referPageKey, page as Parcelable?).putExtra(fromKey, way)
            .start(context)
        // This runs after start so that it applies to the transition just started; any other
        // Context keeps the default animation.
        if (context is Activity) {
            context.overridePendingTransition(
                R.anim.enter_exit_no_animation,
                R.anim.enter_exit_no_animation
            )
        }
    }
}

package app.card

import com.ixvatia.model.Page
import com.didi.drouter.api.DRouter as ServiceLocator

class CardFactory {
    fun createCard(page: Page): FeedListener? {
        // Returns null when no FeedListener is registered; otherwise onPageChanged runs before
        // the listener is returned.
        return ServiceLocator.build(FeedListener::class.java).getService()?.apply {
            onPageChanged(page)
        }
    }
}

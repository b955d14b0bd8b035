package app.card

import com.ixvatia.model.Page
import com.didi.drouter.api.DRouter as ServiceLocator

class CardFactory {
    fun createCard(page: Page): IFeedListener? {
        // Returns null when no IFeedListener is registered; otherwise onPageChanged runs before
        // the listener is returned.
        return ServiceLocator.build(IFeedListener::class.java).getService()?.apply {
            onPageChanged(page)
        }
    }
}

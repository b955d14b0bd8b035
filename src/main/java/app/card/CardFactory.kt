package app.card

import com.ixvatia.model.Page
import router.ServiceLocator

class CardFactory {
    fun createCard(page: Page): IFeedListener? {
        // Returns null when no IFeedListener is registered; otherwise onPageChanged runs before
        // the listener is returned.
        return ServiceLocator.service(IFeedListener::class.java).getService()?.apply {
            onPageChanged(page)
        }
    }
}

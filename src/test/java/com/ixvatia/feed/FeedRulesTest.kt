/*
 * Plain JVM tests with no Robolectric runner. The first checks that getSupportDisplayFeedList
 * drops cards whose type is outside the allowed list, and stamps the survivors with the response's
 * request id and the given request type. The second drives FixedSizeLinkedHashMap with room for
 * two cards and two labels per card, then reads what survives.
 */
package com.ixvatia.feed

import com.ixvatia.feed.utils.action.data.CardActionData
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.feed.utils.action.data.FixedSizeLinkedHashMap
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedRequestType
import com.ixvatia.model.feed.FeedResp
import com.ixvatia.model.feed.FeedType
import com.ixvatia.model.feed.ImageText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the feed list rests on: which cards it shows, and the card action cache. */
class FeedRulesTest {

    /**
     * Fills only the content field its type reads: ImageText for FeedText and imageTextV2 for
     * FeedCardV2; any other type, such as FeedVideo here, gets no content.
     */
    private fun card(id: String, type: Int) = FeedItem(id, type).apply {
        when (type) {
            FeedType.FeedText.value -> imageText = ImageText()
            FeedType.FeedCardV2.value -> imageTextV2 = ImageText()
        }
    }

    @Test
    fun onlySupportedTypesWithABeanShowAndAreStampedWithThePage() {
        val resp = FeedResp(
            cards = listOf(card("a", FeedType.FeedText.value), card("b", FeedType.FeedVideo.value), card("c", FeedType.FeedCardV2.value)),
            streamId = "s1",
            requestId = "r1",
        )
        val shown = resp.getSupportDisplayFeedList(listOf(FeedType.FeedText, FeedType.FeedCardV2), FeedRequestType.outer_stream)
        assertEquals(listOf("a", "c"), shown.map { it.cardId })
        assertEquals("r1", shown[1].feedBaseBean?.requestId)
        assertEquals(FeedRequestType.outer_stream, shown[1].feedBaseBean?.feedRequestType)
        // a type the page does not support is left out even when the card is known
        assertTrue(resp.getSupportDisplayFeedList(listOf(FeedType.FeedUrl), FeedRequestType.outer_stream).isEmpty())
    }

    @Test
    fun actionCacheKeepsTheNewestCardsAndTheirLatestLabels() {
        val cache = FixedSizeLinkedHashMap(maxSize = 2, labelCapacity = 2)
        cache.add(CardActionData("a", 1))
        cache.add(CardActionData("b", 2))
        cache.appendAction("a", CardRealAction.praise)
        cache.add(CardActionData("c", 3)) // past two cards the oldest ("a") goes
        cache.appendAction("b", CardRealAction.showImageTextDetail)
        cache.appendAction("b", CardRealAction.praise)
        cache.appendAction("b", CardRealAction.favorite)
        cache.appStayTime("b", 500)

        // With maxSize 2 the cache holds b and c once c is added, so a's praise leaves with a.
        // Because c has no actions, only b comes back even though up to 10 were asked for.
        val withActions = cache.getNearestHasActionList(10)
        assertEquals(listOf("b"), withActions.map { it.cardId })
        // labelCapacity 2 keeps the two most recent of b's three actions: showImageTextDetail is
        // dropped, leaving praise then favorite in order.
        assertEquals(listOf(CardRealAction.praise, CardRealAction.favorite), withActions[0].labels.toList())
        assertEquals(500L, withActions[0].stayTime)
    }
}

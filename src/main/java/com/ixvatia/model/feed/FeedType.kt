package com.ixvatia.model.feed

/**
 * Card types of the feed (FeedItem.type), and the display types cards are laid out with.
 */
enum class FeedType(val value: Int) {
    FeedUnKnow(-1),
    FeedOld(0),
    FeedText(1),
    FeedPhoto(2),
    FeedVideo(3),
    FeatureRecCard(4),
    FeedImageVideo(5),
    FeedCardV2(6),
    FeedCardV3(7),
    FeedUrl(8),
    FeedAgent(9),
    FeedAdvertisement(10),
    FeedMarkdown(11),

    FeedTextBigImage(101),
    FeedTextSmallImage(102),
    FeedCardTextImageV2(103),
    FeedAgentImage(104),
    FeedAdvertisementType(105)
}

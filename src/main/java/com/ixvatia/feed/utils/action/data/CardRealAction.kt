package com.ixvatia.feed.utils.action.data

/**
 * What a user did with a card, as recorded in its action labels (CardActionData.labels): opened
 * its detail, liked, saved or shared it, or went on to chat about it.
 */
enum class CardRealAction {
    showImageTextDetail,
    praise,
    favorite,
    share,
    click_bot,
}

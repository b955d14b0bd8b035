package com.ixvatia.wanyu.data

/**
 * Remote config "cardActionConfig": how many card actions, action labels and exposures the
 * feed's action cache keeps (CardActionManager); a missing or negative number keeps its default.
 */
class CardActionConfig(
    val cardActionMaxNumber: Int? = null,
    val cardActionLabelMaxNumber: Int? = null,
    val cardExposureMaxNumber: Int? = null
)

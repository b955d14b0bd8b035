package com.ixvatia.wanyu.event

/**
 * Posted on EventBus when showing cards' ids is switched on or off (debug), so lists redraw.
 */
class CardShowFeedIdEvent

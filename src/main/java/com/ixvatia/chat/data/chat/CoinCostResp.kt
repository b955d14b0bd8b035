package com.ixvatia.chat.data.chat

/**
 * Answer of core/operate/coin/cost; the app reads none of its fields.
 */
class CoinCostResp

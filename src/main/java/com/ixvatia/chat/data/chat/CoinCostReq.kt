package com.ixvatia.chat.data.chat

/**
 * Body of core/operate/coin/cost.
 */
class CoinCostReq

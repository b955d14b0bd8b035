package com.ixvatia.wanyu.data

/**
 * Remote config "cardActionConfig"; the app reads none of its fields yet.
 */
class CardActionConfig

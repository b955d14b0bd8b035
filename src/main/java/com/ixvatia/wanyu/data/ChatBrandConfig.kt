package com.ixvatia.wanyu.data

/**
 * Remote config "chatBrandConfig"; the app reads none of its fields yet.
 */
class ChatBrandConfig

/*
 * Gives Gson the full List<BotItem> type so it can parse the cached bot list.
 */
package com.ixvatia.chat.utils

import com.google.gson.reflect.TypeToken
import com.ixvatia.model.chat.BotItem

class RecommendBotTypeToken : TypeToken<List<BotItem>>() {}

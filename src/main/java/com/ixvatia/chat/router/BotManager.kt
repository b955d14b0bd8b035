/*
 * Supplies the main chat bot and filters bot and session lists for the app's service router. init
 * loads the main bot from a local repository and falls back to a bundled asset JSON. reset fetches
 * it over HTTP on an IO coroutine, then stores, broadcasts and persists it. Every path writes one
 * static field, so getDefaultBot returns whichever wrote last, or BotItem.mainBot() when none
 * succeeded.
 */
package com.ixvatia.chat.router

import android.content.Context
import com.blankj.utilcode.util.ResourceUtils
import com.didi.drouter.annotation.Service
import com.google.gson.Gson
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.router.chat.ChatBotProvider
import com.ixvatia.wanyu.data.BaseResponse
import app.api.BotQueryApi
import app.bot.BotRepository2
import app.config3.RemoteConfig
import com.ixvatia.login.manager.LoginManager
import app.response.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber
import eventbus.LiveDataBus as AppEventBus

@Service(function = [ChatBotProvider::class])
class BotManager: ChatBotProvider {
    override fun init(context: Context) {
        // Repository errors are printed and swallowed so that the asset fallback still runs.
        try {
            mainBot = BotRepository2.getInstance().getMainBot()
            Timber.d("BotManager: initMainBot from MMKV, 状态：${mainBot != null}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when the repository returned null or threw; a missing or unparsable asset leaves
        // mainBot null.
        if (mainBot == null) {
            Timber.d("BotManager: initMainBot from Assets")
            try {
                val json = ResourceUtils.readAssets2String("mainbot.json")
                mainBot = Gson().fromJson(json, BotItem::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getDefaultBot(): BotItem {
        val result = mainBot?: BotItem.mainBot()
        "MainChatBot:未在审核策略中：${result.id}-${result.name}".takeIf { it.isNotBlank() }?.let {
            Timber.d(it)
        }
        return result
    }

    override fun filterRecentSessions(list: List<RecentSessionData?>?): List<RecentSessionData?>? {
        // With filtering on, an entry is dropped only when its botId parses to an integer that the
        // ignore list contains, for example botId "42" with 42 listed. A null ignore list keeps
        // every entry.
        return if (LoginManager.shouldFilterBots()) {
            list?.filter {
                RemoteConfig.ignoreBots
                    ?.contains(it?.botId?.toIntOrNull()) != true
            }
        } else {
            list
        }

    }

    override fun filterBots(bots: MutableList<BotItem?>): MutableList<BotItem?> {
        // Same rule, keyed on BotItem.id; filtering returns a new list, otherwise the caller's
        // list itself comes back.
        return if (LoginManager.shouldFilterBots()) {
            bots.filter {
                RemoteConfig.ignoreBots
                    ?.contains(it?.id?.toIntOrNull()) != true
            }.toMutableList()
        } else {
            bots
        }
    }

    // Fetches the main bot over HTTP, then broadcasts and caches it
    override fun reset() {
        MainScope().launch(Dispatchers.IO) {
            val botQueryApi = ServiceLocator.get(BotQueryApi::class.java)
            val apiResult = botQueryApi.getBotHomepage()
            if (apiResult is ApiResult.Success) {
                val response = apiResult.body
                if (response.isSuc()) {
                    val mainBot = response.data
                    Timber.d("BotManager: initMainBot from Http")
                    // The value is set in memory first, and runCatching swallows any failure of
                    // the broadcast or the save without undoing it.
                    setMainBot(mainBot)
                    runCatching {
                        AppEventBus.get("chat_home_bot_refresh").post(mainBot)
                        BotRepository2.getInstance().putMainBot(mainBot)
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var mainBot: BotItem? = null

        @JvmStatic
        fun setMainBot(globalBot: BotItem?): Unit {
            mainBot = globalBot
        }
    }
}

/*
 * Works out the app's distribution channel and answers channel checks from it. The business
 * channel is looked up in this order: debug override, Google Play, in-memory cache, stored
 * preferences, and finally the installer-supplied channel, which is saved on first use. The review
 * check reads the install channel directly.
 */
package com.ixvatia.common.utils

import app.config3.AppEnvironment
import channelinfo.ChannelReader
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.SpUtils
import app.debug.EnvDebugManager

object ChannelUtils {
    private const val CHANNEL_NAME_KEY = "channel_name"
    private var cachedChannel : String? = null

    /**
     * 当前渠道是否是华为
     */
    fun isHuawei(): Boolean {
        return "huawei" == getChannelName()
    }

    /**
     * 是否是特殊渠道：google 环境或指定渠道
     */
    fun isSpecialChannel(): Boolean {
        return AppEnvironment.isGooglePlay() || arrayOf(
            "oppo",
            "douyin",
            "douyin_register",
            "kuaishou",
            "kuaishou_register"
        ).contains(getChannelName())
    }



    /**
     * 是否是上架审核渠道
     */
    fun isReview(): Boolean {
        // Uses the install channel, so the debug override and the stored value do not affect it.
        return "review" == getInstallChannel()
    }

    /**
     * 默认渠道
     */
    fun getDefaultChannel() = "main"

    /**
     * 缓存渠道信息
     */
    fun getStoredChannel(): String {
        var channel = SpUtils.getInstance().getString(CHANNEL_NAME_KEY)
        // Once a value is stored it wins on later launches, even if the channel reader would now
        // return something else.
        if (channel.isNullOrEmpty()) {
            channel = getInstallChannel()
            SpUtils.getInstance().put(CHANNEL_NAME_KEY, channel)
        }
        return channel
    }

    /**
     * 获取安装渠道
     */
    fun getInstallChannel(): String {
        return when {
            AppEnvironment.isGooglePlay() -> {
                "google"
            }

            else -> {
                val channel = ChannelReader.getChannel(BaseApp.instance.applicationContext)
                // A null or empty reader result falls back to main.
                if (channel.isNullOrEmpty()) getDefaultChannel() else channel
            }
        }
    }

    /**
     * 获取业务渠道（普通导量）
     */
    fun getChannelName(): String {
        // DEV环境下，先检查是否有自定义渠道
        if (AppEnvironment.isDebugEnv()) {
            val debugShuntId = EnvDebugManager.getDebugService()?.getChannelName() ?: ""
            if (debugShuntId.isNotBlank()) {
                return debugShuntId
            }
        }

        return when {
            AppEnvironment.isGooglePlay() -> {
                "google"
            }
            else -> {
                // 优先使用内存缓存，没有时从sp中读取并缓存
                cachedChannel ?: let {
                    getStoredChannel().also {
                        // Only the non-Google path is cached, because Google Play builds return
                        // google on every call without touching storage.
                        cachedChannel = it
                    }
                }
            }
        }
    }
}

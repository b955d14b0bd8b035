/*
 * Reads the ASR provider choice from remote config and builds a speech engine through the engine
 * factory, passing the app context, device id, current chat session id, environment flag and
 * network client. It returns null when the factory has no engine creator.
 */
package com.ixvatia.common.utils

import app.config3.AppEnvironment
import app.config3.RemoteConfig
import yx.AsrCallback
import asr.AsrFactory
import yx.SpeechEngine
import app.chat.service.ChatSessionProviderLocator
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.base.utils.OaidProvider
import app.config3.RemoteConfig as ConfigProvider
import org.json.JSONObject
import app.response.RetrofitProvider

/**
 * ASR Provider Manager
 * 管理ASR provider的配置和创建
 */
object AsrProviderManager {

    /**
     * 获取ASR provider配置
     */
    fun getAsrProviderConfig(): JSONObject {
        return ConfigProvider.getConfigValue("asr_provider_config", JSONObject())
    }

    /**
     * 获取当前provider
     * @return provider 类型，默认 ys
     */
    fun getProvider(): String {
        // Falls back to ys when the config object has no provider key, including when the config
        // is missing and the empty default is used.
        return getAsrProviderConfig().optString("provider", "ys")
    }

    /**
     * 创建ASR引擎
     * @param listener ASR回调
     * @param provider provider类型，默认从配置中获取
     * @return SpeechEngine实例
     */
    fun createAsr(listener: AsrCallback, provider: String = getProvider()) : SpeechEngine? {
        return AsrFactory.getEngineCreator()?.createEngine(
            BaseApp.instance,
            OaidProvider.getOaid(),
            ChatSessionProviderLocator.INSTANCE.getChatSessionProvider()?.getChatSession()?.getSessionId()?:"",
            AppEnvironment.isDebugEnv(),
            listener,
            provider,
            if (RemoteConfig.featureDisableList?.asrAudioUpload == true) null else AsrFactory.getAudioUploader(),
            RetrofitProvider.getRetrofit(),
        )
    }
}

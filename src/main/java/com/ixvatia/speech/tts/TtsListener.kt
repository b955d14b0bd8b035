package com.ixvatia.speech.tts

import android.app.Application
import androidx.lifecycle.LifecycleCoroutineScope
import app.chat.session.SessionFactory
import app.chat.session.SessionInfo
import app.chat.session.TtsError
import app.chat.session.TtsPlayer
import com.didi.drouter.annotation.Service
import com.ixvatia.speech.tts.ysstream.YsStreamTtsPlayManger
import com.ixvatia.wanyu.http.internal.ApiConfig

/**
 * The TTS session service: builds the player of the configured TTS service, the streaming one
 * (core/chat/tts/stream on the backend host) for [TtsError.ixvatia].
 */
@Service(function = [SessionFactory::class])
class TtsListener : SessionFactory {

    override fun createSession(
        application: Application,
        scope: LifecycleCoroutineScope,
        debug: Boolean,
        sessionInfo: SessionInfo,
        ttsConfig: TtsError
    ): TtsPlayer = when (ttsConfig) {
        TtsError.ixvatia -> YsStreamTtsPlayManger(application, ApiConfig.getBaseUrl().trimEnd('/'), debug)
    }
}

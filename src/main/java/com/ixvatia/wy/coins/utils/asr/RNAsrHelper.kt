/*
 * Connects a React Native screen to a speech-recognition engine. String event names from the JS
 * side become engine calls, and the engine's callbacks become events emitted back through the
 * activity. The engine is built lazily from AsrProviderManager with the nested listener and is
 * initialized once when it is created. AsrSpeechListener keeps a reference to the helper, so
 * results, errors and volume go out through sendEvent, while token lookups go to the current chat
 * session. recognize reports a code/message pair: 0 when handled, -2 for an unknown event and -3
 * when an exception is thrown.
 */
package com.ixvatia.wy.coins.utils.asr

import app.chat.service.ChatSessionProviderLocator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixvatia.common.R
import com.ixvatia.common.utils.AsrProviderManager
import com.ixvatia.core.react_native_bridge.ui.ReactNativeActivity
import yx.AsrCallback
import timber.log.Timber

/**
 * RN语音识别执行者
 * @param activity RN ReactNativeActivity
 */
class RNAsrHelper(val activity: ReactNativeActivity) : AsrEngine {

    /**
     * Created with this helper so that callbacks can reach sendEvent and the activity.
     */
    private val listener by lazy { AsrSpeechListener(this) }

    /**
     * If createAsr returns null, every engine?. call below does nothing and recognize still
     * returns (0, "").
     */
    private val engine by lazy {
        AsrProviderManager.createAsr(listener)?.also {
            it.initEngine()
        }
    }

    /**
     * A null map or a missing or non-String eventName gives null, which falls into else and
     * returns (-2, "eventName:null.unknown event.").
     */
    override fun recognize(params: Map<String, Any?>?): Pair<Int, String> {
        var resp: Pair<Int, String> = Pair(0, "")
        val eventName = params?.get("eventName") as? String
        try {
            when (eventName) {
                "startSpeech" -> {
                    //开始语音识别
                    Timber.tag("RNAsrHelper").d("startSpeech")
                    // prepare runs before start on every startSpeech, not only the first time.
                    engine?.prepare()
                    engine?.start()
                }

                "cancelSpeech" -> {
                    //取消语音识别
                    Timber.tag("RNAsrHelper").d("cancelSpeech")
                    // cancelSpeech and stopSpeech both call stop, so the engine sees no difference
                    // between them.
                    engine?.stop()
                }

                "stopSpeech" -> {
                    //停止语音识别
                    Timber.tag("RNAsrHelper").d("stopSpeech")
                    engine?.stop()
                }

                "initEngine" -> {
                    Timber.tag("RNAsrHelper").d("initEngine")
                    // The engine was already initialized when the lazy value was first built, so
                    // this call initializes it a second time.
                    engine?.initEngine()
                }

                "destroy" -> {
                    //销毁引擎
                    Timber.tag("RNAsrHelper").d("destroySpeech")
                    engine?.release()
                }

                else -> {
                    val msg = "unknown event: $eventName"
                    Timber.tag("RNAsrHelper").d(msg)
                    resp = Pair(-2, "eventName:${eventName}.unknown event.")
                }
            }
        } catch (e: Exception) {
            // Only Exception is caught here; its message goes into the -3 response.
            e.printStackTrace()
            resp = Pair(-3, "eventName:${eventName},error:${e.message}")
        }
        return resp
    }

    override fun destroy() {
        engine?.release()
    }

    /**
     * Failures while emitting are swallowed, so a listener callback never throws because of the RN
     * side.
     */
    fun sendEvent(method: String, params: Map<String, Any>) {
        try {
            activity.emitEvent(method, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * RN ASR监听器
     */
    class AsrSpeechListener(private val AsrHelper: RNAsrHelper) : AsrCallback {
        /**
         * ASR识别过程中出来的非最终结果
         */
        override fun onAsrPartial(msg: String) {
            Timber.tag("RNAsrHelper").d(msg)
        }

        /**
         * ASR识别开始
         */
        override fun onAsrStart(msg: String) {
            Timber.tag("RNAsrHelper").d(msg)
        }

        /**
         * ASR识别结束
         */
        override fun onAsrStop(msg: String) {
            Timber.tag("RNAsrHelper").d(msg)
        }

        override fun syncAsrToken() {
            Timber.tag("RNAsrHelper").d("syncAliAsrToken called")
            val provider = ChatSessionProviderLocator.INSTANCE.getChatSessionProvider()
            provider?.getChatSession()?.reset()
        }

        override fun onResult(text: String?) {
            Timber.tag("RNAsrHelper").d("resultText: $text")
            // A null result is sent as an empty string under "value".
            AsrHelper.sendEvent("onSpeechResults", mapOf("value" to (text ?: "")))
        }

        override suspend fun fetchAsrToken(): String? {
            Timber.tag("RNAsrHelper").d("getBytedanceAsrToken called")
            val provider = ChatSessionProviderLocator.INSTANCE.getChatSessionProvider()
            // Suspends. Returns the session's fetchTitle result, or null when there is no provider
            // or session.
            return provider?.getChatSession()?.fetchTitle()
        }

        override fun onError(isASR: Boolean, code: String, message: String?) {
            Timber.tag("RNAsrHelper").d("speechAsrErr: code=$code, message=$message")
            // isASR is not forwarded. A null message is replaced by "unknown error".
            AsrHelper.sendEvent(
                "onSpeechError", mapOf(
                    "code" to code,
                    "message" to (message ?: "unknown error"),
                )
            )
        }

        override fun getAliAppKey(): String {
            Timber.tag("RNAsrHelper").d("getAliAppKey called")
            return "YOUR_ALI_APP_KEY"
        }

        override fun getAliAsrToken(): String {
            Timber.tag("RNAsrHelper").d("getAliAsrToken called")
            val provider = ChatSessionProviderLocator.INSTANCE.getChatSessionProvider()
            // Falls back to "" when there is no provider, session or title.
            return provider?.getChatSession()?.getTitle() ?: ""
        }

        override fun getUseTime(): Long {
            Timber.tag("RNAsrHelper").d("getUseTime called")
            return 0L
        }

        /**
         * 申请录音权限
         */
        override fun requestPermission() {
            Timber.tag("RNAsrHelper").d("requestPermission triggered")
            // This only requests RECORD_AUDIO. The callback just logs the outcome and does not
            // restart recognition.
            XXPermissions.with(AsrHelper.activity)
                .permission("android.permission.RECORD_AUDIO")
                .request(PermissionCallback())
        }

        override fun setVolumeLevel(data: String) {
            // The value is scaled by 10, e.g. "0.35" becomes 3.5. Text that cannot be parsed sends
            // 0.0.
            val vol = data.toDoubleOrNull()
            AsrHelper.sendEvent("onSpeechVolumeChanged", mapOf("value" to (vol?.times(10) ?: 0.0)))
        }

        class PermissionCallback : OnPermissionCallback {
            override fun onGranted(permissions: List<String?>, all: Boolean) {
                Timber.tag("RNAsrHelper").d("Permission granted: $permissions")
            }

            override fun onDenied(permissions: List<String?>, never: Boolean): Boolean {
                Timber.tag("RNAsrHelper").d("Permission denied: $permissions, doNotAskAgain=$never")
                // Returns true while the user can still be asked again, and false once "never ask
                // again" is set.
                return !never
            }

            override fun onDeniedMsg(permissions: MutableList<String?>?, never: Boolean): Int {
                return R.string.permissions_voice_not_ask_again
            }

            override fun onLaunchMsg(permissions: MutableList<String?>?): Int {
                return R.string.permissions_voice
            }
        }
    }
}

/*
 * Sets up the React Native runtime for the app and supplies the host side of its bridge.
 * initBridge builds ReactNativeHostCallbacks and hands it, with NativeLib values and app info, to
 * ReactNativeBridge, then registers action handlers only if that succeeds. preloadInto starts the
 * bundle check and preloads a page into a container while coinsV2 is off. The nested callbacks
 * answer RN requests for debug values, translations, analytics events and remote config;
 * dispatchEvent, sendEvent and getConfig catch their own errors, so those failures are printed
 * rather than thrown back to the bridge.
 */
package app.chat2

import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.action.factory.ActionFactory
import app.config.AnalyticsReporter
import app.config3.AppEnvironment
import app.config3.RemoteConfig
import app.debug.EnvDebugManager
import com.ixvatia.login.manager.LoginManager
import app.reactnative.ReactPageManager
import bridge.NativeBridge
import bridge.NativeViewHolder
import bridge2.RnActionRegistry
import camera.CameraFunctionRegistry
import com.ixvatia.common.extfun.toList
import com.ixvatia.common.extfun.toMap
import com.ixvatia.core.react_native_bridge.ReactNativeBridge
import com.ixvatia.nativec.NativeLib
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.bridge.view.YSRNNativeView
import com.ixvatia.wy.coins.utils.AppInfoParams
import okhttp3.okhttploginterceptor.isGuessJson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import text.TextFormatter
import timber.log.Timber

/**
 * React Native 预加载与运行时桥接的集中处理器。
 *
 * 统一负责：
 * - 注册与 bundle 相关的检查监听器；
 * - 初始化 React Native 运行时并提供主机回调；
 * - 预加载 bundle 页面并接入主机；
 * - 将动作处理器注册到动作注册表。
 */
object ReactNativePreloader {
    /**
     * 订阅 bundle 校验结果并记录日志。
     */
    fun registerBundleCheckListener() {
        // Each call starts the bundle setup again, and the result is only logged, so nothing here
        // waits for it or acts on it.
        BundleManager.instance.startSetup { result ->
            Timber.tag("ReactNativePreLoader").d("RN Bundle checkResult $result")
        }
    }

    /**
     * 使用应用级配置与回调初始化 React Native 运行时。
     *
     * @param context 宿主应用提供的 [Application] 上下文。
     * @param devMode 是否启用开发模式。
     */
    fun initBridge(context: Application, devMode: Boolean) {
        // Any exception from NativeLib, callback setup or bridge init is printed and swallowed,
        // and registerEventHandlers is then skipped, so the app keeps running without RN action
        // handlers.
        runCatching {
            val lib = NativeLib()
            val libS = lib.s()
            val libU = lib.u()
            val reactNativeHostCallbacks = ReactNativeHostCallbacks(devMode, context)
            // The logged-out flag is read once here, while app info is passed as a lambda, so it
            // is evaluated each time the bridge invokes it.
            ReactNativeBridge.init(
                context,
                libS,
                libU,
                emptyList(),
                !LoginManager.isLoggedIn(),
                { AppInfoParams.getAppInfo() },
                reactNativeHostCallbacks,
                "",
                devMode,
            )
            registerEventHandlers()
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * 判断远程配置的 FeatureDisable 中 coinsV2 是否为 true。
     *
     * @return coinsV2 为 true 时返回 true，否则返回 false。
     */
    fun isCoinsV2Enabled(): Boolean {
        val list = RemoteConfig.featureDisableList
        // A null list and a null coinsV2 both fall to false, so only an explicit true returns
        // true.
        val ret = (list?.coinsV2 ?: false) == true
        return ret
    }

    /**
     * 将启动 bundle 预加载进指定容器视图。
     *
     * @param activity 持有容器的上下文 activity。
     * @param preloadView 预加载后 React Native 宿主组件的目标容器。
     */
    fun preloadInto(activity: AppCompatActivity, preloadView: FrameLayout) {
        registerBundleCheckListener()
        // Preloading happens only while coinsV2 is not enabled, and existing pages are cleared
        // before the new preload.
        if (!isCoinsV2Enabled()) {
            ReactPageManager.clearPages()
            ReactPageManager.preloadPage(activity, preloadView, "", Bundle())
        }
    }

    /**
     * 将动作处理器注册到 RN 动作注册表。
     */
    fun registerEventHandlers() {
        // Base handlers are registered before the extra ones, and both lists are created fresh by
        // ActionFactory on each call.
        RnActionRegistry.registerAll(ActionFactory.createHandlers())
        RnActionRegistry.registerAll(ActionFactory.createExtraHandlers())
    }

    /**
     * ReactNativeHost 桥接回调实现，提供调试值查询、文案翻译、事件上报以及从远程配置获取配置。
     *
     * @param devMode 是否启用开发模式。
     * @param application 宿主应用实例。
     */
    class ReactNativeHostCallbacks(
        private val devMode: Boolean,
        private val application: Application,
    ) : NativeBridge {
        /**
         * Internal remote-config name that the RN-side key ysrn_bundle_infos maps to in
         * resolveKey. It is the only key that convertConfigValue reshapes into maps or lists.
         */
        private val bundleInfosKey = "ysrn_bundle_infos_android"

        /**
         * 调试环境下从调试服务获取 bundle 名称对应的值。
         *
         * @param bundleName 要解析的 bundle 标识。
         * @return 调试服务返回的值，非调试环境或无调试服务时为 null。
         */
        override fun getValue(bundleName: String): String? {
            // Outside a debug-capable environment this always returns null. Inside one it is null
            // whenever no debug service is available.
            return if (AppEnvironment.isSupportDebug()) {
                EnvDebugManager.getDebugService()?.getString(
                    application, bundleName,
                )
            } else {
                null
            }
        }

        /**
         * 当需要翻译 React Native 文案时执行回调。
         *
         * @param languageCode 请求文案的语言标签。
         * @param key 查询文案所依据的键。
         * @return 语言码下的本地化字符串，找不到时回退为 key。
         */
        override fun resolveString(languageCode: String, key: String): String {
            // A missing translation falls back to the key itself, so RN always receives a non-null
            // string.
            return TextFormatter.translate(key, languageCode) ?: key
        }

        /**
         * 上报 React Native 崩溃信息。
         *
         * @param title 崩溃标题。
         * @param stack 崩溃时的调用栈。
         * @param eventAttributesFromRN 来自 RN 侧、需附带上报的属性映射。
         */
        override fun dispatchEvent(
            title: String,
            stack: String,
            eventAttributesFromRN: Map<String, Any?>?,
        ) {
            try {
                // RN attributes, when present, are nested under extensions instead of being merged
                // at the top level, so they cannot overwrite the crash fields.
                val data = JSONObject().apply {
                    put("crash_title", title)
                    put("crash_stack", stack)
                    put("crash_with_mode", if (devMode) "dev" else "release")
                    eventAttributesFromRN?.let {
                        put("extensions", JSONObject(it))
                    }
                }
                AnalyticsReporter.reportEvent("", data)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun setNumber(tag: String, content: String, number: Int) {
        }

        override fun loadWithCallback(
            url: String,
            md5: String,
            retryCallbackFromRN: ((String?, Throwable?) -> Unit)?,
        ) {
        }

        override fun sendEvent(key: String, eventAttributesFromRN: Map<String, Any?>?) {
            try {
                // Null attributes become an empty JSON object, so the event is still reported with
                // its key alone. Conversion or reporting errors are printed, not rethrown.
                val data = if (eventAttributesFromRN != null) {
                    JSONObject(eventAttributesFromRN)
                } else {
                    JSONObject()
                }
                AnalyticsReporter.reportEvent(key, data)
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun createNativeView(
            url: String,
            ysrnNativeView: YSRNNativeView,
        ): NativeViewHolder? {
            return null
        }

        /**
         * 拉取特定 key 的远程配置，若需则转为 JSON 兼容结构。
         *
         * @param key 需拉取的远程配置键；在被要求转换时会映射成内部使用的名称。
         * @return 配置值（原始类型、集合或 JSON 结构），若缺失或异常可能返回 null。
         */
        override fun getConfig(key: String): Any? {
            try {
                // This key bypasses RemoteConfig and convertConfigValue. It returns a list of
                // JSONObjects holding key and name, one per registered camera function type.
                if (key == "cameraFunctionType") {
                    return CameraFunctionRegistry.getFunctionTypes().map {
                        val json = JSONObject()
                        json.put("key", it.key)
                        json.put("name", it.name)
                        json
                    }
                }

                val realKey = resolveKey(key)
                // With the null default, a missing config yields null. Only bundle infos get
                // reshaped; every other key returns the raw string.
                val rawValue = RemoteConfig.getConfigAsString(realKey, null)

                val value = convertConfigValue(realKey, rawValue)
                Timber.tag("RN-getConfig").d("realKey: $realKey, config: $value")
                return value
            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            }
        }

        private fun resolveKey(key: String): String {
            return when (key) {
                "ysrn_bundle_infos" -> bundleInfosKey
                else -> key
            }
        }

        private fun convertConfigValue(key: String, value: Any?): Any? {
            var result = value
            if (key == bundleInfosKey) {
                runCatching {
                    val raw = result
                    // isGuessJson filters strings first. For example, "{\"a\":1}" parses as a
                    // JSONObject, while "[1,2]" fails as an object and parses as a JSONArray. Text
                    // that fails both stays a string.
                    if (raw is String && isGuessJson(raw)) {
                        // 字符串先尝试解析为 json 对象，失败时再尝试解析为 json 数组
                        result = try {
                            JSONObject(raw)
                        } catch (e: Exception) {
                            try {
                                JSONArray(raw)
                            } catch (e1: Exception) {
                                raw
                            }
                        }
                    }
                    val parsed = result
                    // JSON values become a plain Map or List via toMap and toList. If that step
                    // throws, runCatching leaves the already-parsed JSONObject or JSONArray as the
                    // result.
                    if (parsed is JSONObject) {
                        result = parsed.toMap()
                    } else if (parsed is JSONArray) {
                        result = parsed.toList()
                    }
                }
            }
            return result
        }
    }
}

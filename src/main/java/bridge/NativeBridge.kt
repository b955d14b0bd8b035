/*
 * Declares what the host side must provide: string, value and config lookups, outgoing events,
 * loading a URL with an MD5 and a result-or-error callback, and creating native views for a
 * YSRNNativeView and sending events to them.
 */
package bridge

import com.ixvatia.reactnative.core.bridge.view.YSRNNativeView

interface NativeBridge {
    fun resolveString(key: String, defaultValue: String): String?
    fun getValue(key: String): String?
    fun sendEvent(event: String, params: Map<String, Any?>?)
    fun loadWithCallback(url: String, md5: String, callback: ((String?, Throwable?) -> Unit)?)
    fun getConfig(key: String): Any?

    /**
     * 创建 Native 视图
     */
    fun createNativeView(viewName: String, rnView: YSRNNativeView): NativeViewHolder?

    fun setNumber(moduleName: String, version: String, value: Int)

    /**
     * 派发事件到 Native 视图
     */
    fun dispatchEvent(viewId: String, eventName: String, params: Map<String, Any?>?)

    /**
     * Always returns null whatever bridge and name are given, so callers must handle a missing
     * bundle.
     */
    object BridgeDefaults {
        /**
         * 默认没有 bundle，返回 null
         */
        @JvmStatic
        fun getDefaultBundle(bridge: NativeBridge, bundleName: String): String? = null
    }
}

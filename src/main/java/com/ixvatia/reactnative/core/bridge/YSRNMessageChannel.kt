/*
 * Bridges an RN page and the host in both directions. The host first calls setupWithSupportMethods
 * with the action names and a dispatcher. Until then, and again after setdown, every call is
 * rejected and getSupportMethods resolves an empty array. Page signals land in companion LiveData
 * shared by every instance of the module, so host observers need no reference to a module. Results
 * and pushes go back to JS through toWritableMap, which turns Kotlin maps, lists, arrays and
 * numbers into React's writable types.
 */
package com.ixvatia.reactnative.core.bridge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.download.DownloadLogger
import app.download.ErrorCodeException
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import reactnative.MessageChannelBridge
import com.facebook.react.module.annotations.ReactModule as a_2

/**
 * The page's message channel. The page tells the host when it is ready, started, closed or has a
 * message (each posted to the matching events for the host's observers), and calls the host's
 * actions by name through [call]; the host pushes events to the page with [sendPush].
 */
@a_2(name = YSRNMessageChannel.NAME)
class YSRNMessageChannel(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context), MessageChannelBridge {

    companion object {
        const val NAME = "YSRNMessageChannel"

        /**
         * These live in the companion, so every module instance posts to the same streams.
         * LiveData hands a new observer its latest value, so an observer that attaches late still
         * sees the last module name.
         */
        private val readyEvents = MutableLiveData<String>()
        private val startEvents = MutableLiveData<String>()
        private val closeEvents = MutableLiveData<String>()
        private val messageEvents = MutableLiveData<String>()

        fun readyEvents(): LiveData<String> = readyEvents
        fun startEvents(): LiveData<String> = startEvents
        fun closeEvents(): LiveData<String> = closeEvents
        fun messageEvents(): LiveData<String> = messageEvents
    }

    private val context = context
    private var supportMethods: Array<String> = emptyArray()
    /**
     * The host's action runner takes the method name, the params, a flag that call passes as true,
     * then success and failure callbacks; it is null until setup.
     */
    private var dispatcher: Function5<String, Map<String, Any?>?, Boolean, ((Map<String, Any?>) -> Unit)?, ((Throwable) -> Unit)?, Unit>? = null

    override fun getName(): String = NAME

    override fun setupWithSupportMethods(
        methods: Array<String>,
        dispatcher: Function5<String, Map<String, Any?>?, Boolean, ((Map<String, Any?>) -> Unit)?, ((Throwable) -> Unit)?, Unit>,
    ) {
        supportMethods = methods
        this.dispatcher = dispatcher
    }

    /**
     * Clearing both makes later calls reject with -110003 and makes getSupportMethods resolve an
     * empty array.
     */
    override fun setdown() {
        supportMethods = emptyArray()
        dispatcher = null
    }

    /** Sends the event to the page; without a running page nothing is sent. */
    override fun sendPush(method: String, params: Map<String, Any>) {
        DownloadLogger.log("sendPush: $method $params")
        // The log line comes before this check, so dropped pushes still show up in the log.
        if (!context.hasActiveReactInstance()) return
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(method, toWritableMap(params))
    }

    @ReactMethod
    fun ready(moduleName: String) {
        // postValue can be called from the JS thread, but several posts made before the main
        // thread runs are merged, so observers may see only the last one.
        readyEvents.postValue(moduleName)
    }

    @ReactMethod
    fun start(moduleName: String) {
        startEvents.postValue(moduleName)
    }

    @ReactMethod
    fun close(moduleName: String) {
        closeEvents.postValue(moduleName)
    }

    @ReactMethod
    fun message(content: String) {
        // The value is set on the UI thread instead of posted, so each message reaches active
        // observers rather than being merged with the next one.
        UiThreadUtil.runOnUiThread { messageEvents.value = content }
    }

    @ReactMethod
    fun getSupportMethods(promise: Promise) {
        // Resolves the names set up now, which is empty before setup or after setdown.
        promise.resolve(JavaOnlyArray.from(supportMethods.toList()))
    }

    /**
     * Calls the host's action [method] with [params]; the promise gets the action's result, or
     * its error code and message. A method the host did not set up is rejected with -110003.
     */
    @ReactMethod
    fun call(method: String, params: ReadableMap?, promise: Promise) {
        // The dispatcher is read once into a local, so a setdown between the check and the invoke
        // can't null it, and the local smart-casts.
        val dispatcher = dispatcher
        if (dispatcher == null || method !in supportMethods) {
            promise.reject("-110003", "not support method $method")
            return
        }
        dispatcher.invoke(
            method,
            params?.toHashMap(),
            true,
            { result -> promise.resolve(toWritableMap(result)) },
            { error ->
                val code = (error as? ErrorCodeException)?.errorCode ?: -1
                // An ErrorCodeException passes its code on as the reject code (errorCode 40001
                // becomes "40001"); any other error rejects with "-1".
                promise.reject(code.toString(), error.message, error)
            },
        )
    }

    /**
     * Each value goes through putValue, which recurses into nested maps and lists.
     */
    private fun toWritableMap(map: Map<String, Any?>): WritableMap {
        val result = JavaOnlyMap()
        map.forEach { (key, value) -> putValue(result, key, value) }
        return result
    }

    private fun toWritableArray(list: Iterable<*>): WritableArray {
        val result = JavaOnlyArray()
        list.forEach { value ->
            when (value) {
                null -> result.pushNull()
                is Boolean -> result.pushBoolean(value)
                is Int -> result.pushInt(value)
                is Number -> result.pushDouble(value.toDouble())
                is Map<*, *> -> result.pushMap(toWritableMap(value.entries.associate { it.key.toString() to it.value }))
                is Iterable<*> -> result.pushArray(toWritableArray(value))
                is Array<*> -> result.pushArray(toWritableArray(value.asList()))
                else -> result.pushString(value.toString())
            }
        }
        return result
    }

    private fun putValue(map: WritableMap, key: String, value: Any?) {
        // Branch order matters: Int is checked before Number, so 3 stays an int while 3L and 1.5f
        // become doubles (3.0, 1.5). Map keys are turned into strings, arrays go through asList,
        // and anything else, such as an enum, is sent as its toString.
        when (value) {
            null -> map.putNull(key)
            is Boolean -> map.putBoolean(key, value)
            is Int -> map.putInt(key, value)
            is Number -> map.putDouble(key, value.toDouble())
            is Map<*, *> -> map.putMap(key, toWritableMap(value.entries.associate { it.key.toString() to it.value }))
            is Iterable<*> -> map.putArray(key, toWritableArray(value))
            is Array<*> -> map.putArray(key, toWritableArray(value.asList()))
            else -> map.putString(key, value.toString())
        }
    }
}

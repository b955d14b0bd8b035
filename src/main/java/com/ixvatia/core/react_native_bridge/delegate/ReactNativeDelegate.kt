/*
 * Hosts one React Native component inside a page and ties its React instance to the page's
 * lifecycle. Construction builds the root view, subscribes forever to the message-channel and UI
 * lifecycle LiveData streams, and registers the delegate as a lifecycle observer, whose onCreate
 * starts rendering the toast and loading messages held in a LiveData map. Channel events are
 * forwarded to the optional listener. When a channel reports ready, every registered action name
 * is offered to it, and calls are routed through the registry. Pause, resume and destroy drive the
 * React instance, and onDestroy removes each forever subscription added at construction.
 */
package com.ixvatia.core.react_native_bridge.delegate

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.GsonUtils
import reacthost.ReactRootView
import com.facebook.react.a_2
import com.facebook.react.bridge.ReactContext
import com.ixvatia.core.react_native_bridge.ReactNativeBridge
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.ReactPerfTracker
import com.ixvatia.reactnative.core.bridge.UILifecycle
import com.ixvatia.reactnative.core.bridge.YSRNMessageChannel
import reactnative.MessageChannelBridge
import app.download.DownloadLogger
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.RnActionRegistry
import app.reactnative.ReactPageManager
import app.ui.loading.LoadingDialogManager
import toast.Toasts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber
import xg.b_2
import eventbus.LiveDataBus as LiveEvents
import yf.ReactInitListener

/**
 * host.pageActivity is cast to AppCompatActivity in several places, so hosting this in any other
 * activity type throws ClassCastException.
 */
class ReactNativeDelegate internal constructor(
    private val host: ReactNativePageHost,
    private val componentName: String,
    private val callback: ReactNativeEventListener? = null,
) : b_2,
    ActivityHost,
    DefaultLifecycleObserver {

    companion object {
        /**
         * onDestroy posts componentName to the event bus under this key, so listeners can tell
         * which component's page went away.
         */
        const val DESTROY_EVENT_KEY = "LIVE_EVENT_KEY_ON_DESTROY"
    }

    /**
     * Pending toast or loading message. Null means nothing is pending, and handleContent dismisses
     * the loading dialog on null or an empty map.
     */
    private val _toasts = MutableLiveData<Map<String, String>?>(null)
    private var reactInstance: a_2? = null
    /**
     * The channel returned by the previous currentChannel call, kept so that a newly created
     * channel can have the old one torn down via setdown.
     */
    private var lastChannel: MessageChannelBridge? = null
    private var fallbackChannel: MessageChannelBridge? = null
    val toasts: LiveData<Map<String, String>?> = _toasts
    var rootView: ReactRootView? = null
        private set

    /**
     * Each stream gets its own observer field, so unregisterObservers can remove exactly the
     * instance that was passed to observeForever.
     */
    private val closeObserver: Observer<String> =
        Observer<String> { eventName: String -> onCloseEvent(eventName) }
    private val startObserver: Observer<String> =
        Observer<String> { eventName: String -> onStartEvent(eventName) }
    private val messageObserver: Observer<String> =
        Observer<String> { eventName: String -> onMessageEvent(eventName) }
    private val lifecycleObserver: Observer<String> =
        Observer<String> { eventName: String -> onLifecycleEvent(eventName) }
    private val readyObserver: Observer<String> =
        Observer<String> { eventName: String -> onMessageChannelReady(eventName) }

    /**
     * Order matters here. initReact sets reactInstance and rootView before any channel event can
     * reach currentChannel. addObserver replays lifecycle events up to the owner's current state,
     * so onCreate, and with it observeToasts, runs at once if the owner is already created.
     */
    init {
        initReact()
        observeChannels()
        host.lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun onStartEvent(eventName: String) {
        callback?.play(eventName)
    }

    private fun onCloseEvent(eventName: String) {
        callback?.pause(eventName)
    }

    private fun onMessageEvent(eventName: String) {
        callback?.onEvent(eventName)
    }

    private fun onMessageChannelReady(eventName: String) {
        val supportMethods = supportMethodNames()
        DownloadLogger.log(
            "messageChannelDidReadyObserver: $eventName messageChannel = ${
                currentChannel()
            }"
        )
        Timber.tag(DelegateTags.TAG)
            .d("messageChannelDidReadyObserver: $eventName messageChannel = ${currentChannel()}")
        // Every key in RnActionRegistry is advertised to the channel, and calls for those names
        // come back through SupportMethodDispatcher. With no channel yet, setup is skipped but the
        // listener is still told about readiness.
        currentChannel()?.setupWithSupportMethods(
            supportMethods,
            SupportMethodDispatcher(this@ReactNativeDelegate)
        )
        callback?.initial(eventName)
    }

    private fun onLifecycleEvent(eventName: String) {
        // An empty name is the reset value posted after destroyModule and in onDestroy, so it is
        // ignored.
        if (eventName.isEmpty()) {
            return
        }
        // observeForever hands a new observer the latest value at once, so the stream is reset to
        // an empty string. Without the reset, the next delegate to subscribe would receive the
        // stale destroyModule and close itself. Dispatchers.Main queues this block, so
        // callback.finish below runs before dismiss.
        if (eventName == "destroyModule") {
            MainScope().launch(Dispatchers.Main) {
                UILifecycle.lifecycleEvents().postValue("")
                dismiss()
            }
        }
        callback?.finish(eventName)
    }

    private fun initReact() {
        ReactPerfTracker.markStart()
        val context = host.pageContext
        val pageActivity = host.pageActivity
        // Throws ClassCastException if the page activity is not an AppCompatActivity.
        val appCompatActivity = pageActivity as AppCompatActivity
        reactInstance = ReactPageManager.getReactInstance(appCompatActivity, componentName)
        val reactInstance = reactInstance
        // A non-null C() result is what currentChannel reads as the ReactContext. In that case
        // viewDidAppear is pushed now; otherwise the push waits for the ReactInitListener below.
        if (reactInstance?.C() != null) {
            Timber.tag("ysrn_module").d("已经初始化")
            BundleManager.reportInit(null)
            currentChannel()?.sendPush("viewDidAppear", emptyMap())
        } else {
            reactInstance?.q(object : ReactInitListener {
                override fun onInitialized(context: ReactContext) {
                    Timber.tag("ysrn_module").d("首次初始化")
                    BundleManager.reportInit(null)
                    // Once it has fired, the listener passes itself to v0.
                    this@ReactNativeDelegate.reactInstance?.v0(this)
                    currentChannel()?.sendPush("viewDidAppear", emptyMap())
                }
            })
        }

        val appInfo = ReactNativeBridge.appInfoProvider.invoke()
        // Launch params are the host's extras, or an empty Bundle when there are none. An appInfo
        // JSON string from the bridge's provider is always added.
        val launchParams = host.extrasBundle
            ?: Bundle()
        launchParams.putString("appInfo", GsonUtils.toJson(appInfo))
        val view = ReactRootView(context)
        view.y(
            reactInstance,
            componentName,
            launchParams
        )
        rootView = view
    }

    /**
     * This override finishes the host page.
     */
    override fun C() {
        host.finishPage()
    }

    private fun supportMethodNames(): Array<String> {
        return RnActionRegistry.keys().toTypedArray()
    }

    /**
     * observeForever subscriptions are never dropped automatically, so this must run on destroy.
     * Otherwise the global streams keep referencing the delegate and its page.
     */
    private fun unregisterObservers() {
        YSRNMessageChannel.closeEvents().removeObserver(closeObserver)
        YSRNMessageChannel.startEvents().removeObserver(startObserver)
        YSRNMessageChannel.messageEvents().removeObserver(messageObserver)
        YSRNMessageChannel.readyEvents().removeObserver(readyObserver)
        UILifecycle.lifecycleEvents().removeObserver(lifecycleObserver)
    }

    override fun sendResult(data: Map<String, Any>) {

        // If a message is still pending, the replacement is posted after 300 ms; otherwise it is
        // posted on the next main-loop pass. For example, {"type":"loading"} with nothing pending
        // becomes {content="", type=loading} with zero delay and shows the loading dialog. Missing
        // or non-string values fall back to "" and "toast".
        val delay = if (_toasts.value == null) 0L else 300L
        Handler(Looper.getMainLooper()).postDelayed({
            _toasts.value = mapOf(
                "content" to (data["content"] as? String ?: ""),
                "type" to (data["type"] as? String ?: "toast"),
            )
        }, delay)
    }

    override fun dismiss() {
        // If releasing the host throws, the page is finished directly so it still closes.
        try {
            host.release()
        } catch (e: Exception) {
            Timber.tag(DelegateTags.TAG).d("safeFinishPage error: ${e.message}")
            host.finishPage()
        }
    }

    override fun close() {
        // Clearing to null makes handleContent dismiss the loading dialog.
        _toasts.value = null
    }

    override fun getActivity(): Activity = host.pageActivity

    private fun observeToasts() {
        // Bound to the host's lifecycle, so messages render only while the owner is at least
        // STARTED, and the observer is removed on destroy.
        toasts.observe(host.lifecycleOwner) { content -> handleContent(content) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Timber.tag(DelegateTags.TAG).d("ReactNativeDelegate onCreate")
        observeToasts()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Timber.tag(DelegateTags.TAG).d("ReactNativeDelegate onDestroy")
        // All teardown steps share one try block, so an exception skips the remaining steps.
        // Observer removal sits after the catch, so it still runs.
        try {
            LiveEvents.get<String>(DESTROY_EVENT_KEY).post(componentName)
            rootView?.z()
            UILifecycle.lifecycleEvents().postValue("")
            val appCompatActivity = host.pageActivity as AppCompatActivity
            reactInstance?.f0(appCompatActivity)
            BundleManager.reportWillClose(null)
        } catch (e: Exception) {
            Timber.tag(DelegateTags.TAG).d("ReactNativeDelegate onDestroy error: ${e.message}")
        }
        unregisterObservers()
        host.lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pauseReact()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resumeReact()
    }

    private fun currentChannel(): MessageChannelBridge? {
        // C() is read as the ReactContext. While it is null, no native module can be looked up and
        // fallbackChannel is returned.
        val reactContext: ReactContext? = reactInstance?.C()
        DownloadLogger.log(
            "reactContext = ${reactContext == null} mReactInstanceManager = $reactInstance"
        )
        Timber.tag(DelegateTags.TAG).d(
            "reactContext = ${reactContext == null} mReactInstanceManager = $reactInstance"
        )

        val channel = reactContext?.getNativeModule(YSRNMessageChannel::class.java)
        return when {
            channel is MessageChannelBridge -> {
                // When React hands back a different channel instance, the previous one is torn
                // down via setdown before the new one is remembered. The same instance is returned
                // unchanged.
                if (lastChannel != channel) {
                    lastChannel?.setdown()
                    lastChannel = channel
                    channel
                } else {
                    channel
                }
            }

            else -> {
                fallbackChannel
            }
        }
    }

    private fun handleContent(data: Map<String, String>?) {
        // Null or empty input means nothing is pending, which dismisses the loading dialog.
        if (data.isNullOrEmpty()) {
            LoadingDialogManager.dismiss()
            return
        }
        val type = data["type"]
        val content = data["content"]
        // A toast with empty content shows nothing, and a toast does not dismiss an open loading
        // dialog. Any type other than toast or loading is ignored.
        if (type == "toast") {
            content?.takeIf { it.isNotEmpty() }?.let { Toasts.showShort(it) }
        } else if (type == "loading") {
            LoadingDialogManager.show(host.pageActivity)
        }
    }

    private fun observeChannels() {
        YSRNMessageChannel.closeEvents().observeForever(closeObserver)
        YSRNMessageChannel.startEvents().observeForever(startObserver)
        YSRNMessageChannel.messageEvents().observeForever(messageObserver)
        YSRNMessageChannel.readyEvents().observeForever(readyObserver)
        // 监听 模块销毁
        UILifecycle.lifecycleEvents().observeForever(lifecycleObserver)
    }

    /**
     * Without a React instance the page is finished directly; otherwise closing goes through the
     * instance's c0.
     */
    fun closePage() {
        val reactInstance = reactInstance
        if (reactInstance == null) {
            host.finishPage()
        } else {
            reactInstance?.c0()
        }
    }

    private fun pauseReact() {
        val owner = host.lifecycleOwner
        val fragment = owner as? Fragment
        // A fragment host pauses React when it is hidden or its lifecycle has left RESUMED. An
        // activity host always pauses.
        if (fragment != null && !fragment.isHidden &&
            fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            return
        }
        Timber.tag(DelegateTags.TAG).d("ReactNativeDelegate onPause")
        val appCompatActivity = host.pageActivity as AppCompatActivity
        reactInstance?.h0(appCompatActivity)
    }

    private fun resumeReact() {
        val owner = host.lifecycleOwner
        val fragment = owner as? Fragment
        // A fragment host resumes React only while it is visible and resumed, which mirrors the
        // check in pauseReact.
        if (fragment != null && (fragment.isHidden || !fragment.isResumed)) {
            return
        }
        Timber.tag(DelegateTags.TAG).d("ReactNativeDelegate onResume")
        val appCompatActivity = host.pageActivity as AppCompatActivity
        // After resuming, the component receives viewDidUpdate with {moduleName=componentName}.
        reactInstance?.j0(
            appCompatActivity,
            this
        )
        currentChannel()?.sendPush(
            "viewDidUpdate",
            mapOf("moduleName" to componentName)
        )
    }

    /**
     * Lets visibility changes drive React as well. The same fragment checks apply, so a hidden
     * fragment is never resumed.
     */
    fun onPageVisible() = resumeReact()

    fun onPageHidden() = pauseReact()

    /**
     * The push is silently dropped when no channel is available.
     */
    internal fun sendPush(method: String, params: Map<String, Any>) {
        currentChannel()?.sendPush(method, params)
    }

    /**
     * The channel invokes this once for each native call that uses an advertised method name.
     */
    private class SupportMethodDispatcher(
        private val owner: ReactNativeDelegate, // 持有外部类引用
    ) : Function5<String, Map<String, Any?>?, Boolean, ((Map<String, Any?>) -> Unit)?, ((Throwable) -> Unit)?, Unit> {

        override fun invoke(
            method: String,
            params: Map<String, Any?>?,
            insert: Boolean,
            resolve: ((Map<String, Any?>) -> Unit)?,
            reject: ((Throwable) -> Unit)?,
        ) {
            // An unknown method name is rejected with an ErrorCodeException naming the method, and
            // no action runs. The trailing ?: Unit covers a null reject, so the early return still
            // type-checks.
            val action = RnActionRegistry.create(method)
                ?: return reject?.invoke(ErrorCodeException(-110003, "not support method $method"))
                ?: Unit

            // The action receives params, the insert flag and both callbacks unchanged, plus the
            // delegate as its last argument.
            action.execute(
                params,
                insert,
                resolve,
                reject,
                owner // bridge 使用外部类
            )
        }
    }
}

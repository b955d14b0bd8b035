// Stand-in for React Native's ReactInstanceManager, which the app's code names a_2 (and
// ReactInstanceManager, with shortened members). react-android is served, but its engine (the
// JavaScript VM and native libraries) can't run on this host, so no JS bundle is ever loaded.
// What the host does for the app stays: it builds the native modules of the app's packages on a
// React context, tells its listeners the context is ready, follows the page lifecycle, and hands
// the back press to the page's default handler. A page's calls into the modules are made through
// the context (reacthost.HostReactContext.callModule), as the JS side would make them.
package com.facebook.react

import android.app.Activity
import android.app.Application
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import reacthost.HostReactContext
import xg.b_2
import yf.ReactInitListener

class a_2 private constructor(
    private val application: Application,
    val packages: List<ReactPackage>,
    /** The bundle the page would run: a file path, or else an asset name. */
    val jsBundleFile: String?,
    val bundleAssetName: String?,
    var lifecycleState: LifecycleState,
) {
    private var context: HostReactContext? = null
    private val listeners = mutableListOf<ReactInitListener>()
    private var backHandler: b_2? = null
    var destroyed: Boolean = false
        private set

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    class Builder {
        private var application: Application? = null
        private val packages = mutableListOf<ReactPackage>()
        private var jsBundleFile: String? = null
        private var bundleAssetName: String? = null
        private var lifecycleState = LifecycleState.BEFORE_CREATE

        fun setApplication(application: Application): Builder = apply { this.application = application }

        /** setJSMainModulePath: only a dev server reads it. */
        fun t(mainModulePath: String): Builder = this

        /** addPackages */
        fun b(packages: List<ReactPackage>): Builder = apply { this.packages.addAll(packages) }

        /** setUseDeveloperSupport: there is no dev server here. */
        fun D(useDeveloperSupport: Boolean): Builder = this

        fun setInitialLifecycleState(state: LifecycleState): Builder = apply { lifecycleState = state }

        /** setJSBundleFile */
        fun p(jsBundleFile: String?): Builder = apply { this.jsBundleFile = jsBundleFile }

        /** setBundleAssetName */
        fun g(assetName: String): Builder = apply { bundleAssetName = assetName }

        fun build(): a_2 = a_2(
            application ?: throw IllegalStateException("Application property has not been set with this builder"),
            packages.toList(), jsBundleFile, bundleAssetName, lifecycleState,
        )
    }

    /** getCurrentReactContext: null until a root view has started the page. */
    fun C(): ReactContext? = context

    /** addReactInstanceEventListener */
    fun q(listener: ReactInitListener) {
        listeners.add(listener)
    }

    /** removeReactInstanceEventListener */
    fun v0(listener: ReactInitListener) {
        listeners.remove(listener)
    }

    /** createReactContextInBackground, as a root view starting the page asks: builds the context once. */
    fun createReactContext(): ReactContext {
        context?.let { return it }
        val created = HostReactContext(application, packages)
        context = created
        listeners.toList().forEach { it.onInitialized(created) }
        return created
    }

    /** destroy */
    fun z() {
        destroyed = true
        context?.destroy()
        context = null
    }

    /** onHostDestroy */
    fun f0(activity: Activity?) {
        lifecycleState = LifecycleState.BEFORE_CREATE
        context?.setHostActivity(null)
        backHandler = null
    }

    /** onBackPressed: no page runs to take it, so the default back handling does. */
    fun c0() {
        backHandler?.C()
    }

    /** onHostPause */
    fun h0(activity: Activity?) {
        lifecycleState = LifecycleState.BEFORE_RESUME
    }

    /** onHostResume */
    fun j0(activity: Activity?, defaultBackButtonImpl: b_2?) {
        lifecycleState = LifecycleState.RESUMED
        backHandler = defaultBackButtonImpl
        context?.setHostActivity(activity)
    }
}

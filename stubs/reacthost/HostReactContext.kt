// Part of the React Native host stand-in (see com.facebook.react.a_2): the React context of a page
// whose JS can't run here. It holds the native modules the app's packages create and lets a
// caller invoke a module's @ReactMethod by name, with the arguments a page's JS would pass.
package reacthost

import android.app.Activity
import android.app.Application
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import java.lang.ref.WeakReference

class HostReactContext(
    application: Application,
    packages: List<ReactPackage>,
) : ReactApplicationContext(application) {

    private val modules: List<NativeModule> = packages.flatMap { it.createNativeModules(this) }
    private var hostActivity: WeakReference<Activity>? = null
    private var destroyed = false

    fun setHostActivity(activity: Activity?) {
        hostActivity = activity?.let { WeakReference(it) }
    }

    override fun destroy() {
        destroyed = true
        modules.forEach { runCatching { it.invalidate() } }
    }

    override fun getCurrentActivity(): Activity? = hostActivity?.get()

    /** The events the app sent the page (`name data`), which its caller, playing the page's part, reads. */
    val events = java.util.concurrent.ConcurrentLinkedQueue<String>()

    /** No JavaScript runs on this host: its caller plays the page, so events to the page are taken. */
    override fun hasActiveReactInstance(): Boolean = !destroyed

    /** The page's event emitter: each event the app emits goes to [events]. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        java.lang.reflect.Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
            if (method.name == "emit") events.add("${args[0]} ${args[1]}")
            null
        } as T

    override fun hasActiveCatalystInstance(): Boolean = false

    override fun getNativeModules(): Collection<NativeModule> = modules

    override fun <T : NativeModule> hasNativeModule(nativeModuleInterface: Class<T>): Boolean =
        modules.any { nativeModuleInterface.isInstance(it) }

    override fun <T : NativeModule> getNativeModule(nativeModuleInterface: Class<T>): T? =
        modules.firstOrNull { nativeModuleInterface.isInstance(it) }?.let { nativeModuleInterface.cast(it) }

    /** The module registered under [name], as a page's NativeModules.<name> finds it. */
    fun getNativeModule(name: String): NativeModule? = modules.firstOrNull { it.name == name }

    /**
     * Calls [method] of the module named [moduleName], as a page's NativeModules.<name>.<method>(args)
     * does: only @ReactMethod members answer. Returns what a synchronous method returns.
     */
    fun callModule(moduleName: String, method: String, vararg args: Any?): Any? {
        check(!destroyed) { "React context destroyed" }
        val module = getNativeModule(moduleName) ?: throw IllegalArgumentException("no native module $moduleName")
        val target = module.javaClass.methods.firstOrNull {
            it.name == method && it.parameterCount == args.size && it.isAnnotationPresent(ReactMethod::class.java)
        } ?: throw IllegalArgumentException("$moduleName has no @ReactMethod $method/${args.size}")
        return target.invoke(module, *args)
    }
}

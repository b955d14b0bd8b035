package com.ixvatia.wanyu.start

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import com.ixvatia.common.view.YWebView
import com.ixvatia.common.view.jsbridge.WebViewJavascriptInterface
import app.reactnative.ReactPageManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.ixvatia.core.react_native_bridge.ui.ReactNativeActivity
import com.ixvatia.reactnative.core.bridge.YSRNMessageChannel
import org.json.JSONObject
import reacthost.HostReactContext
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric as Android would: the Application that the manifest names, then
 * the activity of its launch intent. It lets the main looper run, prints each activity that shows
 * with the texts on its windows (the activity, and the dialogs and popups above it), and follows
 * each activity that is started next.
 *
 * Arguments are inputs a person gives, in order: `click:<text>` clicks the view showing that text
 * (or an icon button with that word, shown as `<word>`, or a link within a text), `hold:<text>` long-presses it,
 * `type:<text>` types into the focused (or first) input, `link:<uri>` opens a link through the
 * app's VIEW intent filter, `wechat:<message>` has WeChat open the app from a message (its messageExt),
 * `push:<json>` has the push SDK deliver a message (its custom content), `push-click:<json>` tap its notification,
 * `page:<handler> <json>` has the web page in view send that message through its JS bridge, or the
 * React Native page in view call that action (the answer shows with the page), `back` presses back,
 * `wait:<text>` waits until that text shows (a reply from the network), `microphone:<file>` has the
 * microphone hear that recording (the events the app sends a React Native page show), `picture:<file>` puts
 * that picture in the device's album. When a page finishes, the
 * page below it shows again.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        Device.online()
        Device.speaker()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        var page: ActivityController<out Activity>? = launch(launch)
        val inputs = ArrayDeque(arguments)
        var screens = 0
        while (page != null && screens++ < MAX_SCREENS) {
            val current: ActivityController<out Activity> = page
            fun activity() = current.get() // a recreated page (a night mode change) is a new instance
            var intent: Intent? = null
            var lastScreen = emptyList<String>()
            var steady = 0
            var notice = false // a push's notification shows for 3 s: the person acts on it as it shows
            var step = 0
            while (step++ < STEPS) { // steps since the last input
                settle()
                val next = shadowOf(app).nextStartedActivity
                if (next != null && next.component?.packageName != app.packageName) {
                    println("system page: ${next.action ?: next}") // a permission request, a browser: not the app's
                } else if (next != null) {
                    intent = next
                    break
                }
                if (activity().isFinishing) break
                // the person acts on a screen that has stopped changing (a code spreading over its cells)
                val screen = roots(activity()).flatMap { texts(it) }
                if (screen != lastScreen) steady = 0
                lastScreen = screen
                if (++steady < if (notice) 2 else STEADY_STEPS) continue
                val input = inputs.firstOrNull() ?: if (step > QUIET_STEPS) break else continue
                if (give(activity(), input)) inputs.removeFirst().also { steady = 0; step = 0; notice = input.startsWith("push:") }
            }
            printScreen(activity())
            if (intent == null && inputs.firstOrNull()?.startsWith("wechat:") == true) {
                val message = inputs.removeFirst().removePrefix("wechat:")
                println("input: wechat:$message")
                intent = Device.weChatMessage(message)
            }
            if (intent == null && inputs.firstOrNull()?.startsWith("link:") == true) {
                val uri = inputs.removeFirst().removePrefix("link:")
                println("input: link:$uri")
                intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).setPackage(app.packageName)
                intent = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let {
                    intent!!.setClassName(app.packageName, it.name)
                }
            }
            page = when {
                intent != null -> launch(intent)
                activity().isFinishing -> below(current)
                else -> null
            }
        }
    }

    /** The page under a finished one, as the person then sees it: it gets the finished page's result and resumes. */
    private fun below(finished: ActivityController<out Activity>): ActivityController<out Activity>? {
        val page = controllers.lastOrNull { !it.get().isFinishing } ?: return null
        val result = shadowOf(finished.get())
        runCatching { shadowOf(page.get()).receiveResult(finished.intent, result.resultCode, result.resultIntent) } // when it asked for one
        return page.pause().resume()
    }

    private fun launch(intent: Intent): ActivityController<out Activity> {
        val name = intent.component?.className ?: error("no activity for $intent")
        val type = Class.forName(name).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().also { controllers += it }
    }

    /** The activities made so far; a finished one is destroyed, as Android does (else a recreate, as a night mode change asks, would start it again). */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    private fun settle() {
        Thread.sleep(REAL_STEP_MS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIRTUAL_STEP_MS))
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.close() }
        // the host draws no frames: each step runs a frame's scrolling (a drawer's slide) by hand
        val global = WindowManagerGlobal.getInstance()
        global.viewRootNames.mapNotNull { global.getRootView(it) }.flatMap { descendants(it) }.forEach { it.computeScroll() }
    }

    private fun give(activity: Activity, input: String): Boolean {
        val views = roots(activity).flatMap { descendants(it) }.filter { it.isShown }
        return when {
            input.startsWith("click:") || input.startsWith("hold:") -> {
                val hold = input.startsWith("hold:")
                val text = input.substringAfter(':')
                if (!hold && tapLink(activity, views, input)) return true
                val view = views.filterIsInstance<TextView>().firstOrNull { it.text?.toString() == text }
                    ?: views.firstOrNull { it.contentDescription?.toString() == text } // an icon button's word
                    ?: return false
                var target: View? = view
                while (target != null && !(if (hold) target.isLongClickable else target.isClickable)) target = target.parent as? View
                acting(activity, input)
                // a touch on a disabled view clicks nothing
                if (!(target ?: view).isEnabled) println("  (not enabled)")
                else if (hold) (target ?: view).performLongClick() else (target ?: view).performClick()
                true
            }
            input.startsWith("wait:") -> views.filterIsInstance<TextView>().any { it.text?.toString() == input.removePrefix("wait:") }
            input.startsWith("microphone:") -> {
                acting(activity, input)
                Device.microphone(java.io.File(input.removePrefix("microphone:")))
                true
            }
            input.startsWith("push:") || input.startsWith("push-click:") -> {
                acting(activity, input)
                if (input.startsWith("push:")) Device.pushMessage(input.removePrefix("push:")) else Device.pushClick(input.removePrefix("push-click:"))
                true
            }
            input.startsWith("picture:") -> {
                acting(activity, input)
                Device.picture(java.io.File(input.removePrefix("picture:")))
                true
            }
            input == "back" -> {
                acting(activity, input)
                // the back key goes to the window in front that takes keys (a dialog's, or the page's with its popups)
                val front = roots(activity).last { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
                front.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                front.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                true
            }
            input.startsWith("type:") -> {
                val field = views.filterIsInstance<EditText>().let { fields -> fields.firstOrNull { it.hasFocus() } ?: fields.firstOrNull() }
                    ?: return false
                acting(activity, input)
                field.setText(input.removePrefix("type:"))
                true
            }
            input.startsWith("page:") && activity is ReactNativeActivity -> {
                val message = input.removePrefix("page:").split(' ', limit = 2)
                rnCall(activity, input, message[0], message.getOrElse(1) { "{}" })
            }
            input.startsWith("page:") -> {
                val web = views.filterIsInstance<YWebView>().firstOrNull() ?: return false
                val bridge = shadowOf(web).getJavascriptInterface(YWebView.JS_BRIDGE_NAME) as? WebViewJavascriptInterface
                    ?: return false
                val message = input.removePrefix("page:").split(' ', limit = 2)
                acting(activity, input)
                bridge.send(message[0], message.getOrElse(1) { "{}" }, "page_${pageMessages++}")
                true
            }
            else -> false
        }
    }

    /** A link within a text (an answer's term) that reads as [input]'s text: the person taps its span. */
    private fun tapLink(activity: Activity, views: List<View>, input: String): Boolean {
        for (view in views.filterIsInstance<TextView>()) {
            val text = view.text as? Spanned ?: continue
            val link = text.getSpans(0, text.length, ClickableSpan::class.java)
                .firstOrNull { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == input.substringAfter(':') } ?: continue
            acting(activity, input)
            link.onClick(view)
            return true
        }
        return false
    }

    private var pageMessages = 0
    private var toastsSeen = 0

    /** The answers the app's actions gave a React Native page since the screen was last printed. */
    private val rnAnswers = java.util.concurrent.ConcurrentLinkedQueue<String>()
    private val readyPages = HashSet<String>()

    /**
     * The React Native page in view calls the app's action [name] with the params in [json] through its
     * message channel, as a running page does once it has said it is ready (no JS engine runs here).
     */
    private fun rnCall(page: ReactNativeActivity, input: String, name: String, json: String): Boolean {
        val module = page.intent.getStringExtra(ReactNativeActivity.MODULE_NAME_KEY) ?: return false
        val context = reactContext(page) ?: return false
        acting(page, input)
        if (readyPages.add(module)) context.callModule(YSRNMessageChannel.NAME, "ready", module).also { settle() }
        val params = JavaOnlyMap()
        val args = JSONObject(json)
        args.keys().forEach { key ->
            when (val value = args.get(key)) {
                is Boolean -> params.putBoolean(key, value)
                is Number -> params.putDouble(key, value.toDouble())
                else -> params.putString(key, value.toString())
            }
        }
        context.callModule(YSRNMessageChannel.NAME, "call", name, params, object : Promise {
            override fun resolve(value: Any?) { rnAnswers.add("$name resolved $value") }
            override fun reject(code: String?, message: String?) { rnAnswers.add("$name rejected $code $message") }
            override fun reject(code: String?, throwable: Throwable?) = reject(code, throwable?.message)
            override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message)
            override fun reject(throwable: Throwable?) = reject(null, throwable?.message)
            override fun reject(throwable: Throwable?, userInfo: WritableMap?) = reject(null, throwable?.message)
            override fun reject(code: String?, userInfo: WritableMap) = reject(code, null as String?)
            override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = reject(code, throwable?.message)
            override fun reject(code: String?, message: String?, userInfo: WritableMap) = reject(code, message)
            override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) = reject(code, message)
            @Deprecated("") override fun reject(message: String?) = reject(null, message)
        })
        return true
    }

    private fun reactContext(page: ReactNativeActivity): HostReactContext? =
        page.intent.getStringExtra(ReactNativeActivity.MODULE_NAME_KEY)?.let { ReactPageManager.getReactInstance(page, it).C() as? HostReactContext }

    /** The screen as the person sees it when they act (an input may end the app, as Disagree does). */
    private fun acting(activity: Activity, input: String) {
        printScreen(activity)
        println("input: $input")
    }

    private fun printScreen(activity: Activity) {
        println("activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""}")
        while (rnAnswers.isNotEmpty()) println("  page answer: ${rnAnswers.poll()}")
        val events = (activity as? ReactNativeActivity)?.let { page -> reactContext(page)?.events }
        while (!events.isNullOrEmpty()) println("  page event: ${events.poll()}")
        // the toasts shown since the screen was last printed (a plain text toast, Toast.makeText's, has no view)
        val toasts = ShadowToast.shownToastCount()
        if (toasts > toastsSeen) ShadowToast.getLatestToast()?.view?.let { view ->
            println("  toast: " + descendants(view).filterIsInstance<TextView>().joinToString(" ") { it.text })
        } ?: ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
        toastsSeen = toasts
        for (root in roots(activity)) {
            val texts = texts(root)
            if (texts.isNotEmpty()) println("  window ${root.javaClass.simpleName}: " + texts.joinToString(" | ") { it.replace('\n', ' ') })
            for (web in descendants(root).filterIsInstance<YWebView>()) {
                println("  page: ${shadowOf(web).lastLoadedUrl ?: shadowOf(web).lastLoadData?.let { pageText(it.data, it.encoding) }}")
                shadowOf(web).lastEvaluatedJavascript?.takeIf { it.contains("responseId") }?.let { println("  page answer: $it") }
            }
        }
    }

    private fun texts(root: View): List<String> = descendants(root).filter { it.isShown }.mapNotNull { view ->
        if (view is TextView) view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString()?.let { "[$it]" }
        else view.contentDescription?.toString()?.let { "<$it>" }
    }

    /** The text of HTML a page was given (a card's content), as the page shows it. */
    private fun pageText(data: String, encoding: String?): String {
        val html = if (encoding == "base64") String(android.util.Base64.decode(data, android.util.Base64.DEFAULT)) else data
        return html.replace(Regex("(?s)<(script|style).*?</\\1>|<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()
    }

    private fun roots(activity: Activity): List<View> {
        val global = WindowManagerGlobal.getInstance()
        // the activity's windows: its own, and the dialogs and popups made on it
        val roots = global.viewRootNames.mapNotNull { global.getRootView(it) }
            .filter { root -> generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity } }
        return roots.ifEmpty { listOf(activity.window.decorView) }
    }

    private fun descendants(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) } else listOf(view)

    companion object {
        private const val MAX_SCREENS = 40
        private const val STEPS = 150
        private const val QUIET_STEPS = 20
        private const val STEADY_STEPS = 8
        private const val REAL_STEP_MS = 50L
        private const val VIRTUAL_STEP_MS = 500L
        /** The inputs main() was given; a system property, as this class runs again in Robolectric's class loader. */
        val arguments: List<String>
            get() = System.getProperty("start.inputs", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }

        /** Before the Application is made: the app's hosts point at the backend stand-in. */
        @org.junit.BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("backend.log", "true")
            backend.BackendStub.startForApp()
        }
    }
}

fun main(args: Array<String>) {
    System.setProperty("start.inputs", args.joinToString(";"))
    val result = JUnitCore().run(Request.method(Start::class.java, "start"))
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

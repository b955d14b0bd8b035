package com.ixvatia.chat.ui.chat.v1

import android.content.Intent
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.ui.WYMainActivity
import com.ixvatia.wanyu.ui.login.LoginHelper
import appconfig.PrivacyStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.ixvatia.wanyu.ui.guida.NewUserGuidaActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The chat home as a person meets it in the app: a signed-in user opens the main screen, which
 * hosts the chat home, and asks, taps and reads through its views.
 */
class ChatHomeRobot {
    lateinit var main: WYMainActivity
    lateinit var chat: ChatFragment

    /** A person with an account (phone [phone]) who agreed before opens the app's main screen. */
    fun open(phone: String): ChatHomeRobot {
        PrivacyStore.setAgreed(true)
        LoginHelper.markNewUserGuideShown()
        val base = System.getProperty("api.base.url")!!
        val code = post(base, "user/verificationCode", """{"phone":"$phone"}""").getAsJsonObject("data")["code"].asString
        val data = post(base, "user/sessions", """{"phoneNumber":"$phone","verificationCode":"$code"}""").getAsJsonObject("data")
        LoginManager.saveLoginInfo(Gson().fromJson(data, LoginInfoResp::class.java), LoginSource.PhoneCode)
        main = Robolectric.buildActivity(WYMainActivity::class.java).setup().get()
        settle()
        chat = main.supportFragmentManager.findFragmentById(com.ixvatia.wanyu.R.id.chatContainer) as ChatFragment
        return this
    }

    /** A new user agrees to the privacy consent and comes to the main screen (as a tourist). */
    fun openAsNewUser(): ChatHomeRobot {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(NewUserGuidaActivity::class.java, Intent(app, NewUserGuidaActivity::class.java)).setup()
        settle()
        tapInWindows(app.getString(com.ixvatia.wanyu.R.string.login_agreement_sheet_ok))
        val next = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == WYMainActivity::class.java.name }
        main = Robolectric.buildActivity(WYMainActivity::class.java, next).setup().get()
        waitUntil { LoginManager.isLoggedIn() }
        chat = main.supportFragmentManager.findFragmentById(com.ixvatia.wanyu.R.id.chatContainer) as ChatFragment
        return this
    }

    private fun post(base: String, path: String, body: String) = OkHttpClient().newCall(
        Request.Builder().url(base + path).post(body.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // the host draws no frames: each step runs a frame's scrolling (a drawer's slide) by hand
        val global = WindowManagerGlobal.getInstance()
        global.viewRootNames.mapNotNull { global.getRootView(it) }.flatMap { descendants(it) }.forEach { it.computeScroll() }
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            settle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /** Types [question] into the input bar and taps send. */
    fun type(question: String) {
        chat.requireView().findViewById<TextView>(R.id.chatInput).text = question
        chat.requireView().findViewById<View>(R.id.chatSend).performClick()
        settle()
    }

    /** Asks [question] and waits for its answer to end. */
    fun ask(question: String): AnswerData {
        type(question)
        val answer = chat.viewModel.chatDataList.last() as AnswerData
        waitUntil { answer.curChatItem().answerStatus == AnswerStatus.end && chat.currentConversationId() != null }
        settle()
        return answer
    }

    /** The row of the list at [position], laid out at its full height. */
    fun row(position: Int): View {
        val list = chat.binding.botChatRv
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts a view shows, in order, one a line. */
    fun texts(view: View): CharSequence = SpannableStringBuilder().also { collect(view, it) }

    private fun collect(view: View, out: SpannableStringBuilder) {
        if (view is TextView && view.isShown) out.append(view.text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Taps the view of [root] whose word (icon) or text is [word], as a person would. */
    fun tap(root: View, word: String) {
        // a person's pace: taps closer than 600 ms are taken for one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        val view = descendants(root).first { it.isShown && (it.contentDescription?.toString() == word || (it as? TextView)?.text?.toString() == word) }
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: view).performClick()
        settle()
    }

    /** Taps [word] in any window of the app (popups and sheets included). */
    fun tapInWindows(word: String) {
        val global = WindowManagerGlobal.getInstance()
        val root = global.viewRootNames.mapNotNull { global.getRootView(it) }.last { descendants(it).any { v -> v.isShown && ((v as? TextView)?.text?.toString() == word || v.contentDescription?.toString() == word) } }
        tap(root, word)
    }

    fun descendants(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) } else listOf(view)
}

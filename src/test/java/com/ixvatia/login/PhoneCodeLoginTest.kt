package com.ixvatia.login

import android.app.Activity
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import app.config3.LoginSession
import appconfig.PrivacyStore
import backend.BackendStub
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.LoginActivity
import com.ixvatia.login.ui.base.CodeFragment
import com.ixvatia.login.ui.base.PhoneFragment
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.ui.mine.MineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Lets the main looper run until [done] holds (network replies arrive on other threads). */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS) // the clock runs as time passes
        Thread.sleep(10)
    }
}

/** The shown views of this page's windows (its own, and the dialogs and popups on it). */
fun Activity.shownViews(): List<View> {
    val global = WindowManagerGlobal.getInstance()
    fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
    val roots = global.viewRootNames.mapNotNull { global.getRootView(it) }
        .filter { root -> generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }.any { it === this } }
    return (listOf(window.decorView) + roots).distinct().flatMap { all(it) }.filter { it.isShown }
}

/** Taps what shows [text], once it shows, as a person would. */
fun Activity.tap(text: String) {
    waitFor { shownViews().any { (it as? TextView)?.text?.toString() == text } }
    var view: View? = shownViews().first { (it as? TextView)?.text?.toString() == text }
    while (view != null && !view.isClickable) view = view.parent as? View
    view!!.performClick()
    ShadowLooper.idleMainLooper()
}

/** Whether a page of [type] was started since the last look. */
fun started(type: Class<out Activity>) =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.any { it.component?.className == type.name }

/** The page just started, made as Android would. */
fun <T : Activity> next(): ActivityController<T> {
    val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.last()
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
}

/** The phone screen of [page]: types the number and asks for the code; the stand-in answers it in place of the SMS. */
fun askCode(page: androidx.fragment.app.FragmentActivity, phone: String): String {
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // the keyboard comes up
    val phoneScreen = page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as PhoneFragment
    phoneScreen.binding.phone.setText(phone)
    phoneScreen.binding.nextBtn.performClick()
    waitFor { page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is CodeFragment }
    return (phoneScreen.loginViewModel.tokenResult.value as app.response.NetworkResult.Success).payload.data!!
}

/** Types [code] on the code screen of [page], one digit a cell. */
fun typeCode(page: androidx.fragment.app.FragmentActivity, code: String) {
    val codeScreen = page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as CodeFragment
    val cells = listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6)
    code.forEachIndexed { i, c -> codeScreen.requireView().findViewById<EditText>(cells[i]).setText(c.toString()) }
}

fun wrong(code: String) = code.map { ((it - '0' + 1) % 10).toString() }.joinToString("")

@RunWith(RobolectricTestRunner::class)
class PhoneCodeLoginTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    @Before
    fun consentedAndLoggedOut() {
        PrivacyStore.setAgreed(true) // as the consent at the start leaves it
        LoginSession.logout()
    }

    @Test
    fun mineLogsANewUserInByPhoneCodeAndShowsThem() {
        val phone = "13800000011"
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup()
        mine.get().findViewById<View>(R.id.modifyUserInfo).performClick() // the header's "Log in"
        val login = next<LoginActivity>().get()
        typeCode(login, askCode(login, phone))
        waitFor { login.isFinishing }

        assertTrue(LoginManager.isLogin())
        val user = LoginManager.getUserInfo()!!.user!!
        assertEquals(phone, user.phone)
        assertFalse(user.isTourist == true)
        // back on Mine, the header shows the user the backend made
        mine.pause().resume()
        waitFor { mine.get().shownViews().any { (it as? TextView)?.text?.toString() == user.nickname } }
    }

    @Test
    fun aWrongCodeIsRefusedWithTheBackendsMessage() {
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        typeCode(page, wrong(askCode(page, "13800000012")))
        val tip = page.findViewById<TextView>(R.id.code_tip)
        waitFor { tip.visibility == View.VISIBLE }

        assertEquals("wrong code", tip.text.toString())
        assertFalse(page.isFinishing)
        assertFalse(LoginManager.isLogin())
    }

    @Test
    fun anEmptyNumberIsNotSent() {
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val phoneScreen = page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as PhoneFragment
        val button = phoneScreen.binding.nextBtn
        assertFalse(button.isEnabled)
        // a tap on the button
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()

        assertNull(phoneScreen.loginViewModel.tokenResult.value)
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is PhoneFragment)
    }
}

package com.ixvatia.login

import android.widget.EditText
import app.config3.LoginSession
import app.network.api.UserApi
import app.response.NetworkResult
import app.response.ServiceLocator
import backend.BackendStub
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.LoginActivity
import com.ixvatia.login.ui.base.CodeFragment
import com.ixvatia.login.ui.base.PhoneFragment
import com.ixvatia.wanyu.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Lets the main looper run until [done] holds (network replies arrive on other threads). */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class PhoneCodeLoginTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    @Before
    fun loggedOut() {
        LoginSession.logout()
    }

    @Test
    fun aNewUserLogsInByPhoneCodeAndLaterCallsCarryTheToken() {
        val phone = "13800000011"
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // the keyboard comes up

        // the phone screen: type the number, ask for the code
        val phoneScreen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as PhoneFragment
        phoneScreen.binding.phone.setText(phone)
        assertTrue(phoneScreen.binding.nextBtn.isEnabled)
        phoneScreen.binding.nextBtn.performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is CodeFragment }
        // no SMS leaves the stand-in: the code comes back in the answer
        val code = (phoneScreen.loginViewModel.tokenResult.value as NetworkResult.Success).payload.data!!

        // the code screen: one digit a cell
        val codeScreen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as CodeFragment
        val cells = listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6)
        code.forEachIndexed { i, c -> codeScreen.requireView().findViewById<EditText>(cells[i]).setText(c.toString()) }
        waitFor { activity.isFinishing }

        assertTrue(LoginManager.isLogin())
        val user = LoginManager.getUserInfo()!!.user!!
        assertEquals(phone, user.phone)
        assertFalse(user.isTourist == true)

        // the stored token goes with the next call, which the backend answers for this user
        val me = runBlocking { ServiceLocator.create(UserApi::class.java).getUserInfo(user.id!!) }
        assertEquals(phone, ((me as ApiResult.Success).body.data!!).phone)
    }

    @Test
    fun aWrongCodeIsShownAndLogsNobodyIn() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // the keyboard comes up
        val phoneScreen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as PhoneFragment
        phoneScreen.binding.phone.setText("13800000012")
        phoneScreen.binding.nextBtn.performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is CodeFragment }
        val code = (phoneScreen.loginViewModel.tokenResult.value as NetworkResult.Success).payload.data!!
        val wrong = code.map { ((it - '0' + 1) % 10).toString() }.joinToString("")

        val codeScreen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as CodeFragment
        val cells = listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6)
        wrong.forEachIndexed { i, c -> codeScreen.requireView().findViewById<EditText>(cells[i]).setText(c.toString()) }
        val tip = codeScreen.requireView().findViewById<android.widget.TextView>(R.id.code_tip)
        waitFor { tip.visibility == android.view.View.VISIBLE }

        assertEquals("wrong code", tip.text.toString())
        assertFalse(activity.isFinishing)
        assertFalse(LoginManager.isLogin())
    }
}

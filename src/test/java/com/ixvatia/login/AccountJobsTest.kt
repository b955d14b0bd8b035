/*
 * Drives the account flows end to end under Robolectric against the backend BackendStub starts
 * once for the class, tapping pages by their visible text as a person would. Before each test,
 * consent is set and the session is logged out. Each test then logs in a fresh user through the
 * login page, works the settings, account, Mine or feedback page, and checks both the screen and
 * the server side, through UserApi or the Store maps. A child page's result reaches its parent
 * through resultOf. Then pause().resume() runs the parent's resume step again before its text is
 * read.
 */
package com.ixvatia.login

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.api.BotChatApi
import app.config3.LoginSession
import app.network.api.UserApi
import app.response.NetworkResult
import app.response.ServiceLocator
import appconfig.PrivacyStore
import backend.BackendStub
import backend.Store
import com.ixvatia.feed.network.data.CardActionReq
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.BindPhoneActivity
import com.ixvatia.login.ui.ChangePhoneActivity
import com.ixvatia.login.ui.LoginActivity
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.ui.agreement.AgreementActivity
import com.ixvatia.wanyu.ui.login.CancelAccountActivity
import com.ixvatia.wanyu.ui.mine.MineActivity
import com.ixvatia.wanyu.ui.setting.AccountActivity
import com.ixvatia.wanyu.ui.setting.FeedbackActivity
import com.ixvatia.wanyu.ui.setting.ModifyNickNameActivity
import com.ixvatia.wanyu.ui.setting.SettingActivity
import feed.FeedApi
import kotlinx.coroutines.runBlocking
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

/** Logs a new user in on the login page, as Mine or the settings page open it; the phone is returned. */
fun logInNewUser(): String {
    // Post-increment of a file-level counter, so every call in the same test run logs in with a
    // number not used before, and a new user each time.
    val phone = (nextPhone++).toString()
    // setup() carries the page through create, start and resume, so the phone fragment is attached
    // before askCode looks for it.
    val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    // No Verify tap follows: the test relies on the page finishing once all code cells are filled.
    typeCode(page, askCode(page, phone))
    waitFor { page.isFinishing }
    assertTrue(LoginManager.isLogin())
    return phone
}

/**
 * Shared by every test class in the process that calls logInNewUser, so numbers never repeat
 * within one run.
 */
private var nextPhone = 13800000100L

/** The page under [finished] gets its result, as Android hands it back. */
fun <T : Activity> ActivityController<T>.resultOf(finished: ActivityController<*>) = apply {
    // Feeds the parent the finished page's own intent, result code and result data, which is what
    // it would receive in onActivityResult.
    shadowOf(get()).receiveResult(finished.intent, shadowOf(finished.get()).resultCode, shadowOf(finished.get()).resultIntent)
}

/**
 * Exact match on the whole text, and only among views that are shown, including dialogs and popups
 * attached to this page.
 */
fun Activity.shows(text: String) = shownViews().any { (it as? TextView)?.text?.toString() == text }

/**
 * The account screen (from the settings page) against the backend stand-in: the nickname, the phone
 * and the deletion of the account; Mine's lists; feedback from the settings page.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * The backend is started once for the whole class; state it keeps in Store carries over from
     * test to test, which is why each test uses a new phone.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    @Before
    fun consentedAndLoggedOut() {
        PrivacyStore.setAgreed(true)
        LoginSession.logout()
    }

    /**
     * Blocks the test thread on the suspend call and returns the raw ApiResult, which callers cast
     * to Success before reading the body.
     */
    private fun serverUser(id: String) = runBlocking { ServiceLocator.create(UserApi::class.java).getUserInfo(id) }

    /**
     * JUnit makes a new test instance per test, so each test gets its own store and its own
     * LoginViewModel.
     */
    private val owner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }
    /**
     * Each access goes through the same store, so it returns the one LoginViewModel kept there,
     * and tokenResult and changePhoneResult are observed on the instance that made the request.
     */
    private val login get() = ViewModelProvider(owner, LoginViewModelFactory())[LoginViewModel::class.java]

    /** The code for [phone], asked for as the phone screen asks (the stand-in answers it in place of the SMS). */
    private fun codeFor(phone: String): String {
        login.fetchUsernameToken(phone, null)
        waitFor { login.tokenResult.value is NetworkResult.Success }
        // The data field of a successful token reply is the code itself, which the backend returns
        // directly rather than sending it by SMS.
        return (login.tokenResult.value as NetworkResult.Success).payload.data!!
    }

    private fun accountScreen(): ActivityController<AccountActivity> {
        // next() builds the page this tap started from the intent Robolectric recorded, so
        // Settings must start AccountActivity last.
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().tap("Account")
        return next()
    }

    @Test
    fun aNicknameChangedOnTheAccountScreenSticks() {
        logInNewUser()
        val id = LoginSession.getUserId()
        val account = accountScreen()
        account.get().tap("Nickname")
        val edit = next<ModifyNickNameActivity>()
        // The edit page's first EditText is taken to be the nickname field.
        edit.get().shownViews().filterIsInstance<EditText>().first().setText("Lin")
        edit.get().tap("Save")
        waitFor { edit.get().isFinishing }
        account.resultOf(edit).pause().resume()

        assertTrue(account.get().shows("Lin"))
        // The server copy and the one restored from storage are both checked, not just the text on
        // screen.
        assertEquals("Lin", (serverUser(id) as ApiResult.Success).body.data!!.nickname)
        LoginSession.restore(RuntimeEnvironment.getApplication()) // what the next start reads
        assertEquals("Lin", LoginManager.getUserInfo()!!.user!!.nickname)
    }

    @Test
    fun thePhoneIsChangedFromTheAccountScreenWithACodeSentToTheNewNumber() {
        logInNewUser()
        val id = LoginSession.getUserId()
        val newPhone = "13811112222"
        val account = accountScreen()
        account.get().tap("Phone")
        // The second tap waits until a Change label shows, which appears after the Phone tap.
        account.get().tap("Change")
        val change = next<ChangePhoneActivity>()
        // ChangePhoneActivity hosts the same phone and code fragments as the login page, so the
        // login helpers work on it.
        typeCode(change.get(), askCode(change.get(), newPhone))
        waitFor { change.get().isFinishing }
        account.resultOf(change).pause().resume()

        assertEquals(BindPhoneActivity.RESULT_CHANGED, shadowOf(change.get()).resultCode)
        assertEquals(newPhone, (serverUser(id) as ApiResult.Success).body.data!!.phone)
        // The account screen shows the new number masked: first three and last four digits kept.
        assertTrue(account.get().shows("138****2222"))
    }

    @Test
    fun aWrongCodeLeavesThePhoneAsItWas() {
        val phone = logInNewUser()
        val id = LoginSession.getUserId()
        // wrong shifts every digit up by one modulo 10, so for example 123459 becomes 234560; the
        // code differs in every position from the one the backend issued for this number.
        login.changePhone("13811113333", wrong(codeFor("13811113333")), LoginManager.getUserInfo()!!.token!!, null)
        // Waits past both the initial null and Loading, so a failure or a refused Success is what
        // gets checked.
        waitFor { login.changePhoneResult.value.let { it != null && it != NetworkResult.Loading } }

        // Passes whether the reply is an error or a Success whose isSuccess() is false.
        assertFalse((login.changePhoneResult.value as? NetworkResult.Success)?.isSuccess() == true)
        assertEquals(phone, (serverUser(id) as ApiResult.Success).body.data!!.phone)
    }

    @Test
    fun accountDeletionAsksForItsCodeThenDeletesTheAccount() {
        val phone = logInNewUser()
        val id = LoginSession.getUserId()
        val account = accountScreen()
        account.get().tap("Delete account")
        account.get().tap("Delete")
        val page = next<CancelAccountActivity>().get()
        page.findViewById<View>(R.id.check).performClick() // the deletion notice is agreed
        page.tap("Delete account")
        // The code step appears only after the deletion notice is agreed and the first Delete
        // account tap.
        waitFor { page.shows("Verify your phone") }
        // Requested through the test's own view model for the logged-in phone, not through the
        // page.
        val code = codeFor(phone)
        typeCode(page, wrong(code))
        page.tap("Verify")
        waitFor { page.shows("wrong code") }
        // A refused code must not log the user out.
        assertTrue(LoginManager.isLogin())

        waitFor { page.findViewById<EditText>(R.id.code_1).text.isEmpty() } // the cells are cleared for another try
        typeCode(page, code)
        page.tap("Verify")
        // After a correct code, the page asks for confirmation again before anything is deleted.
        page.tap("Delete account")
        page.tap("Delete")
        waitFor { !LoginManager.isLogin() }

        // The user record is gone from the server, not just from the session.
        assertNull(Store.users[id])
        // started() drains the queue of started pages until it finds AgreementActivity, so earlier
        // starts are consumed.
        waitFor { started(AgreementActivity::class.java) }
    }

    @Test
    fun mineListsTheUsersAgentsFollowsAndFavouritesAndDeletesAnAgent() {
        logInNewUser()
        // Seeds data as the logged-in user through the real APIs: one created bot, one followed
        // agent and one favourited card.
        runBlocking {
            val bots = ServiceLocator.create(BotChatApi::class.java)
            bots.createBot(mapOf("name" to "Tutor", "description" to "helps"))
            bots.followAgent(mapOf("agentId" to "1002"))
            ServiceLocator.create(FeedApi::class.java).postCardAction(CardActionReq(Store.cards.first().cardId, "favorite"))
        }
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // The three lists load asynchronously; the test waits until every expected name is on
        // screen at once.
        waitFor { listOf("Tutor", Store.bot("1002")!!.name, Store.cards.first().title).all { mine.shows(it) } }

        // a long press offers edit and delete; delete goes to the server and the row leaves
        var row: View? = mine.shownViews().first { (it as? TextView)?.text?.toString() == "Tutor" }
        // The label itself may not take long presses, so the walk goes up to the first ancestor
        // that does.
        while (row != null && !row.isLongClickable) row = row.parent as? View
        row!!.performLongClick()
        mine.tap("Delete")
        waitFor { !mine.shows("Tutor") }
        assertTrue(Store.bots.none { it.name == "Tutor" })
    }

    @Test
    fun feedbackTypedInSettingsReachesTheServer() {
        logInNewUser()
        val id = LoginSession.getUserId()
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().tap("Feedback")
        val page = next<FeedbackActivity>().get()
        // The first Button on the page is taken to be the submit button.
        val submit = page.shownViews().filterIsInstance<Button>().first()
        submit.performClick() // nothing typed: nothing is sent
        page.shownViews().filterIsInstance<EditText>().first().setText("The answer stops halfway")
        submit.performClick()
        waitFor { page.isFinishing }

        // Exactly one entry, so the empty first tap sent nothing.
        assertEquals(listOf("The answer stops halfway"), Store.users.getValue(id).feedbacks.map { it["bugDescription"] })
    }
}

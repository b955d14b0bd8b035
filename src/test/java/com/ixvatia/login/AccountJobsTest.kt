package com.ixvatia.login

import android.view.View
import com.ixvatia.login.ui.BindPhoneActivity
import com.ixvatia.login.ui.ChangePhoneActivity
import com.ixvatia.login.ui.base.CodeFragment
import com.ixvatia.login.ui.base.PhoneFragment
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appconfig.PrivacyStore
import backend.Store
import com.ixvatia.feed.network.data.CardActionReq
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.mine.MineDataItemResp
import com.ixvatia.wanyu.ui.mine.ActionType
import com.ixvatia.wanyu.ui.mine.MineAgentFragment
import com.ixvatia.wanyu.ui.mine.MineCardFragment
import com.ixvatia.wanyu.ui.mine.MineFollowAgentFragment
import feed.FeedApi
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.api.BotChatApi
import app.config3.LoginSession
import app.network.api.UserApi
import app.response.NetworkResult
import app.response.ServiceLocator
import backend.BackendStub
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.ui.mine.MineCardViewModelFactory
import com.ixvatia.wanyu.ui.mine.MineViewModel
import com.ixvatia.wanyu.ui.setting.FeedbackActivity
import com.ixvatia.wanyu.ui.setting.ModifyNickNameActivity
import com.ixvatia.wanyu.ui.setting.SettingViewModel
import com.ixvatia.wanyu.ui.setting.SettingViewModelFactory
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Log out, phone change, account deletion and the nickname of the account screen, each through the
 * app's view models (as their pages drive them) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class AccountJobsTest {

    companion object {
        private var nextPhone = 13800000100L

        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    private val owner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }
    private val loginViewModel get() = ViewModelProvider(owner, LoginViewModelFactory())[LoginViewModel::class.java]
    private val settingViewModel get() = ViewModelProvider(owner, SettingViewModelFactory())[SettingViewModel::class.java]

    @Before
    fun loggedOut() {
        LoginSession.logout()
    }

    /** The phone screen asks for a code; the stand-in answers it in place of the SMS. */
    private fun codeFor(phone: String): String {
        loginViewModel.fetchUsernameToken(phone, null)
        waitFor { loginViewModel.tokenResult.value is NetworkResult.Success }
        return (loginViewModel.tokenResult.value as NetworkResult.Success).payload.data!!
    }

    /** Logs a new user in by phone code, stored as the code screen stores it. */
    private fun logInNewUser(): String {
        val phone = (nextPhone++).toString()
        loginViewModel.loginWithPhoneCode(phone, codeFor(phone), null)
        waitFor { loginViewModel.phoneCodeResult.value is NetworkResult.Success }
        LoginManager.saveLoginInfo((loginViewModel.phoneCodeResult.value as NetworkResult.Success).payload.data, LoginSource.PhoneCode)
        assertTrue(LoginManager.isLogin())
        return phone
    }

    private fun serverUser(id: String) = runBlocking { ServiceLocator.create(UserApi::class.java).getUserInfo(id) }

    @Test
    fun logoutEndsTheSessionHereAndOnTheServer() {
        logInNewUser()
        val id = LoginSession.getUserId()
        val oldToken = LoginManager.getUserInfo()!!.token

        settingViewModel.G()
        waitFor { settingViewModel.B().value is NetworkResult.Success }

        assertTrue((settingViewModel.B().value as NetworkResult.Success).isSuccess())
        assertFalse(LoginManager.isLogin())
        assertEquals("", LoginSession.getUserId())
        // nothing left for the next start to restore
        LoginSession.restore(RuntimeEnvironment.getApplication())
        assertFalse(LoginManager.isLogin())
        // the old token no longer opens the account
        assertTrue(oldToken != null)
        assertTrue(serverUser(id) is ApiResult.Failure || !(serverUser(id) as ApiResult.Success).body.isSuc())
    }

    @Test
    fun thePhoneIsChangedOnItsPageWithACodeSentToTheNewNumber() {
        logInNewUser()
        val id = LoginSession.getUserId()
        val newPhone = (nextPhone++).toString()
        val page = Robolectric.buildActivity(ChangePhoneActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the keyboard comes up

        val phoneScreen = page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as PhoneFragment
        phoneScreen.binding.phone.setText(newPhone)
        phoneScreen.binding.nextBtn.performClick()
        waitFor { page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is CodeFragment }
        val code = (phoneScreen.loginViewModel.tokenResult.value as NetworkResult.Success).payload.data!!
        val codeScreen = page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as CodeFragment
        val cells = listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6)
        code.forEachIndexed { i, c -> codeScreen.requireView().findViewById<EditText>(cells[i]).setText(c.toString()) }
        waitFor { page.isFinishing }

        assertEquals(BindPhoneActivity.RESULT_CHANGED, shadowOf(page).resultCode)
        assertEquals(newPhone, (serverUser(id) as ApiResult.Success).body.data!!.phone)
        // the account screen reads the number from the kept session
        assertEquals(newPhone, LoginManager.getUserInfo()!!.user!!.username)
    }

    @Test
    fun aWrongCodeLeavesThePhoneAsItWas() {
        val phone = logInNewUser()
        val id = LoginSession.getUserId()
        val newPhone = (nextPhone++).toString()
        val wrong = codeFor(newPhone).map { ((it - '0' + 1) % 10).toString() }.joinToString("")

        loginViewModel.changePhone(newPhone, wrong, LoginManager.getUserInfo()!!.token!!, null)
        waitFor { loginViewModel.changePhoneResult.value.let { it != null && it != NetworkResult.Loading } }

        assertFalse((loginViewModel.changePhoneResult.value as? NetworkResult.Success)?.isSuccess() == true)
        assertEquals(phone, (serverUser(id) as ApiResult.Success).body.data!!.phone)
    }

    @Test
    fun carrierOneTapBindingReportsTheRefusal() {
        logInNewUser()
        loginViewModel.bindPhoneByPhoneAuth("carrier-token", "CM")
        waitFor { loginViewModel.bindPhoneResult.value.let { it != null && it != NetworkResult.Loading } }
        assertFalse((loginViewModel.bindPhoneResult.value as? NetworkResult.Success)?.isSuccess() == true)
    }

    @Test
    fun aDeletedAccountIsLoggedOutAndGoneFromTheServer() {
        val phone = logInNewUser()
        val id = LoginSession.getUserId()

        settingViewModel.cancelAccount()
        waitFor { settingViewModel.cancelAccountResult.value is NetworkResult.Success }

        assertTrue((settingViewModel.cancelAccountResult.value as NetworkResult.Success).isSuccess())
        assertFalse(LoginManager.isLogin())
        // logging in with the same phone again gives a new account
        loginViewModel.loginWithPhoneCode(phone, codeFor(phone), null)
        waitFor { loginViewModel.phoneCodeResult.value is NetworkResult.Success }
        val again = (loginViewModel.phoneCodeResult.value as NetworkResult.Success).payload.data!!.user!!.id
        assertTrue(again != id)
    }

    @Test
    fun aNicknameChangedOnTheAccountScreenSticks() {
        logInNewUser()
        val id = LoginSession.getUserId()
        val page = Robolectric.buildActivity(ModifyNickNameActivity::class.java).setup().get()
        val views = allViews(page.findViewById(android.R.id.content))
        views.filterIsInstance<EditText>().first().setText("Lin")
        views.filterIsInstance<Button>().first().performClick()
        waitFor { page.isFinishing }

        assertEquals("Lin", LoginManager.getUserInfo()!!.user!!.nickname)
        assertEquals("Lin", (serverUser(id) as ApiResult.Success).body.data!!.nickname)
        // kept for the next start
        LoginSession.restore(RuntimeEnvironment.getApplication())
        assertEquals("Lin", LoginManager.getUserInfo()!!.user!!.nickname)
    }

    @Test
    fun mineShowsTheLoggedInUserAndTheirAgents() {
        val phone = logInNewUser()
        val mine = ViewModelProvider(owner, MineCardViewModelFactory())[MineViewModel::class.java]
        mine.loadUserInfo()
        mine.loadMyAgents()
        mine.loadFollowAgents()
        waitFor { mine.user.value is NetworkResult.Success && mine.myAgents.value != null && mine.followAgents.value != null }

        assertEquals(phone, (mine.user.value as NetworkResult.Success).payload.data!!.phone)
        assertTrue((mine.myAgents.value as NetworkResult.Success).isSuccess())
        assertTrue((mine.followAgents.value as NetworkResult.Success).isSuccess())
    }

    @Test
    fun minePagesListTheUsersAgentsFollowsAndFavoritesAndAnAgentIsDeleted() {
        logInNewUser()
        runBlocking {
            val bots = ServiceLocator.create(BotChatApi::class.java)
            bots.createBot(mapOf("name" to "Tutor", "description" to "helps"))
            bots.followAgent(mapOf("agentId" to Store.bots.first().id))
            ServiceLocator.create(FeedApi::class.java).postCardAction(CardActionReq(Store.cards.first().cardId, "favorite"))
        }
        PrivacyStore.setAgreed(true) // as the consent at the start leaves it: cards show beside answers
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun <T : Fragment> show(page: T): T = page.also {
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) // the list refreshes 200 ms after it shows
        }

        val follows = show(MineFollowAgentFragment.newInstance(0))
        waitFor { follows.getItems().size == 1 }
        val favorites = show(MineCardFragment.newInstance(ActionType.favorite, 0))
        waitFor { favorites.getItems().size == 1 }
        assertEquals(Store.cards.first().cardId, (favorites.getItems().single() as MineDataItemResp).card.cardId)

        val agents = show(MineAgentFragment.newInstance(0))
        waitFor { agents.getItems().size == 1 && agents.binding.recyclerView.childCount > 0 }
        assertEquals("Tutor", (agents.getItems().single() as BotItem).name)
        // a long press offers edit and delete; delete goes to the server and the row leaves
        agents.binding.recyclerView.getChildAt(0).performLongClick()
        val actions = activity.window.decorView.findViewById<RecyclerView>(R.id.rvAction)
        waitFor { actions.childCount == 2 }
        actions.getChildAt(1).performClick()
        waitFor { agents.getItems().isEmpty() }
        val mine = ViewModelProvider(owner, MineCardViewModelFactory())[MineViewModel::class.java]
        mine.loadMyAgents()
        waitFor { (mine.myAgents.value as? NetworkResult.Success)?.payload?.data?.isEmpty() == true }
    }

    @Test
    fun feedbackTypedInSettingsReachesTheServer() {
        logInNewUser()
        val id = LoginSession.getUserId()
        val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val views = allViews(page.findViewById(android.R.id.content))
        val submit = views.filterIsInstance<Button>().first()
        submit.performClick() // nothing typed: nothing is sent
        views.filterIsInstance<EditText>().first().setText("The answer stops halfway")
        submit.performClick()
        waitFor { page.isFinishing }

        assertEquals(listOf("The answer stops halfway"), Store.users.getValue(id).feedbacks.map { it["bugDescription"] })
    }

    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()
}

/*
 * A Robolectric test against a backend stub started once for the class. It starts push with no
 * account and checks that a device token exists and nothing has been reported. It then logs in by
 * password, saves the login, binds the account to push, and waits for the stub to record a push
 * report. Store.reports is the stub's shared list of received reports.
 */
package app.common3

import app.response.ServiceLocator
import backend.BackendStub
import backend.Store
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.AppInitializer
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.data.login.PasswordLoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import push.PushServiceHolder
import service.ApiService

/** The push token, once bound to the account signed in, is reported to the backend. */
@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Runs once for the class, so every test shares the stub and its stored reports.
            BackendStub.startForApp()
        }
    }

    /**
     * Filters the shared list while holding its lock and returns a separate list for the checks.
     */
    private fun pushReports() = synchronized(Store.reports) { Store.reports.filter { it["kind"] == "push" } }

    @Test
    fun theTokenIsReportedOnceBoundToTheAccount() {
        val app = RuntimeEnvironment.getApplication()
        // as the consent does for a new user (AppInitializer.initOtherSdks): no account yet, nothing reported
        AppInitializer.initPushSdk(app, false)
        // Drains the main looper so the push start-up has run before the device token is checked.
        ShadowLooper.idleMainLooper()
        val push = PushServiceHolder.get()!!
        assertTrue(push.getDeviceToken().isNotEmpty())
        assertTrue(pushReports().isEmpty())

        // runBlocking calls the suspending API from the test thread, and the cast fails the test
        // unless the login succeeded.
        val login = runBlocking {
            ServiceLocator.get(ApiService::class.java).loginByPassword(PasswordLoginRequest("pushuser", "secret12"))
        } as ApiResult.Success
        LoginManager.saveLoginInfo(login.body.data, LoginSource.PhoneCode)
        // as the main screen does on a login
        push.bindAccount(app, LoginManager.getAccountId())
        // Polls for up to 10 seconds, draining the looper every 20 ms, because the report arrives
        // later. On timeout the assertion below fails.
        val end = System.currentTimeMillis() + 10_000
        while (pushReports().isEmpty() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        val user = Store.userByToken(LoginManager.getToken())!!
        // The report must belong to the stub's user for the saved login token and carry the device
        // token in its body.
        assertTrue(pushReports().any { it["userId"] == user.id && push.getDeviceToken() in it["body"].toString() })
    }
}

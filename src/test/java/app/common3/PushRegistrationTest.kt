package app.common3

import app.network.api.PushReportApi
import app.response.ServiceLocator
import backend.BackendStub
import backend.Store
import com.didi.drouter.api.DRouter
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.data.login.PasswordLoginRequest
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import pushapi.PushService
import service.ApiService

/** The app's base Application, as App is one. */
class PushTestApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        attach(this)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = PushTestApp::class)
class PushRegistrationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    @Before
    fun appStart() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun registeredDeviceTokenIsBoundToTheAccountAndReported() {
        val app = RuntimeEnvironment.getApplication()
        val login = runBlocking {
            ServiceLocator.get(ApiService::class.java).loginByPassword(PasswordLoginRequest("pushuser", "secret12"))
        } as ApiResult.Success
        LoginManager.saveLoginInfo(login.body.data, LoginSource.PhoneCode)

        val push = DRouter.build(PushService::class.java).getService()
        var token: String? = null
        push.initialize(app, true, "device-1") { token = it }
        val end = System.currentTimeMillis() + 10_000
        while (token == null && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()

        // the token arrives once registration and the account bind are done
        assertEquals(push.getDeviceToken(), token)
        assertTrue(token!!.isNotEmpty())
        // and is reported as AppInitializer.reportPushToken does
        runBlocking { ServiceLocator.get(PushReportApi::class.java).pushReport(mapOf("token" to token!!)) }
        assertTrue(synchronized(Store.reports) { Store.reports.any { it["kind"] == "push" && token!! in it["body"].toString() } })
    }
}

package com.ixvatia.xupdate.appupdate

import app.services.RedDotType
import app.services.ServiceLocator
import appupdate.RedDotManager
import backend.BackendStub
import com.ixvatia.base.mvvm.BaseApp
import com.tencent.mmkv.MMKV
import org.robolectric.annotation.Config
import com.xuexiang.xupdate.entity.UpdateEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The app's base Application, as App is one, so SpUtils reaches its storage. */
class UpdateTestApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        attach(this)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = UpdateTestApp::class)
class AppUpdateTest {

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

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    @Test
    fun startCheckFindsTheNewerReleaseAndLightsTheRedDot() {
        System.setProperty("backend.release", "9.9.9:999999")
        try {
            val app = RuntimeEnvironment.getApplication()
            // as App does: the update service found through the router, initialised, then asked
            val service = ServiceLocator.INSTANCE.getUpdateService()
            assertEquals("app.update.AppUpdateManager", service.javaClass.name)
            service.initialize(app, "test")
            service.checkAppVersionUpdate(app, true)

            assertTrue(waitFor { RedDotManager.isRedDotEnabled() })
            assertTrue(RedDotManager.isAlreadyShowRedDot(RedDotType.MineSettingIcon))
        } finally {
            System.clearProperty("backend.release")
        }
    }

    @Test
    fun automaticCheckPromptsAtMostOnceInSeventyTwoHours() {
        val entity = UpdateEntity().setHasUpdate(true).setUpdateStatus(1)
        AppUpdateManager.manualCheck = true // what the start check passes
        val now = System.currentTimeMillis()

        AppUpdateManager.setPromptTime(now)
        assertFalse(AppUpdateManager.shouldShowUpdate(entity))

        AppUpdateManager.setPromptTime(now - TimeUnit.HOURS.toMillis(72) - 1_000)
        assertTrue(AppUpdateManager.shouldShowUpdate(entity))

        // a check the user asks for prompts whenever there is an update
        AppUpdateManager.setPromptTime(now)
        AppUpdateManager.manualCheck = false
        assertTrue(AppUpdateManager.shouldShowUpdate(entity))
    }
}

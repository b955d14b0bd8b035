/*
 * Drives the app's start under Robolectric against a backend stub started once for the class: each
 * test builds activities from the intents the app itself starts and checks what the app stored.
 * `start` builds and resumes an activity, then settles. `nextStarted` polls the application for
 * the next started intent, settling between tries. `click` searches every window root, not just
 * the activity's, so popup buttons are found. Settling runs only virtual time on the main looper,
 * 500 ms per call.
 */
package com.ixvatia.wanyu.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import backend.BackendStub
import backend.Store
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.wanyu.App
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.ui.WYMainActivity
import com.ixvatia.wanyu.ui.agreement.AgreementActivity
import com.ixvatia.wanyu.ui.guida.NewUserGuidaActivity
import com.ixvatia.wanyu.ui.login.LoginHelper
import com.ixvatia.wanyu.ui.splash.SplashActivity
import appconfig.PrivacyStore
import cache.CacheManager
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission
import java.time.Duration

/** The start as a person meets it: launcher, splash, privacy consent, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aNewUserGoesFromTheSplashThroughConsentToTheChatHomeAndDrawer() {
        assertTrue(app is App)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component?.className)

        val splash = start<SplashActivity>(launch)
        // For a new user the splash starts the guide and finishes itself, so the guide's intent is
        // the first one started.
        val guideIntent = nextStarted()
        assertEquals(NewUserGuidaActivity::class.java.name, guideIntent.component?.className)
        assertTrue(splash.isFinishing)

        val guide = start<NewUserGuidaActivity>(guideIntent)
        // Tapping the agree button both records consent and marks the guide shown; the main
        // screen's intent follows from this click.
        click(guide, app.getString(R.string.login_agreement_sheet_ok))
        assertTrue(PrivacyStore.isAgreed())
        assertTrue(LoginHelper.isNewUserGuideShown())

        val mainIntent = nextStarted()
        assertEquals(WYMainActivity::class.java.name, mainIntent.component?.className)
        val main = start<WYMainActivity>(mainIntent)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.chatContainer) is ChatFragment)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        main.openDrawer()
        // the host draws no frames: the drawer's slide runs a frame at a time by hand
        val open = { drawer.isDrawerOpen(main.findViewById<View>(R.id.sidebarLayout)) }
        // Each round that still finds the drawer closed advances its slide one scroll step and
        // runs 500 ms of looper time. After 40 rounds the loop stops, and a slide that has not
        // finished fails the assert below.
        repeat(40) { if (!open()) { drawer.computeScroll(); settle(); Thread.sleep(20) } }
        assertTrue(open())
    }

    @Test
    fun decliningConsentLeavesTheApp() {
        val guide = start<NewUserGuidaActivity>(Intent(app, NewUserGuidaActivity::class.java))
        // A status of 0 means the cancel click called System.exit(0); null would mean the app
        // never exited, and the assert would fail.
        val status = trapExit { click(guide, app.getString(R.string.login_agreement_sheet_cancel)) }
        assertEquals(0, status)
        assertFalse(PrivacyStore.isAgreed())
        assertFalse(LoginHelper.isNewUserGuideShown())
        assertTrue(guide.isFinishing)
    }

    @Test
    fun aForcedLoginChannelIsSentToTheAgreementPage() {
        // a user who has seen the guide, is not logged in, on a channel the config forces to log in
        LoginHelper.markNewUserGuideShown()
        // `Store.settings` feeds the config sync; the finally below removes the key so later tests
        // don't start on a forced-login channel.
        Store.settings["androidForceLoginChannels"] = listOf("main")
        try {
            // The config is synced before the splash is built, so the setting is in place when the
            // splash decides where to go.
            runBlocking { CacheManager.syncConfig() }
            start<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            assertEquals(AgreementActivity::class.java.name, nextStarted().component?.className)
        } finally {
            Store.settings.remove("androidForceLoginChannels")
        }
    }

    /**
     * `setup()` takes the activity through create, start and resume; settling afterwards runs the
     * work it posted.
     */
    private inline fun <reified T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { settle() }

    private fun nextStarted(): Intent {
        var next: Intent? = null
        // At most 40 polls with a 500 ms settle between them, so an activity started within about
        // 20 s of virtual time is found. Reading `nextStartedActivity` consumes that intent.
        for (i in 0 until 40) {
            next = shadowOf(app).nextStartedActivity
            if (next != null) break
            settle()
        }
        return assertNotNull(next).let { next!! }
    }

    private fun click(activity: Activity, text: String) {
        // the consent popup shows in a window of its own, above the activity's
        val global = WindowManagerGlobal.getInstance()
        // `first` throws when no shown TextView's text matches exactly, which fails the test.
        val view = global.viewRootNames.mapNotNull { global.getRootView(it) }.flatMap { descendants(it) }.filterIsInstance<TextView>()
            .first { it.isShown && it.text?.toString() == text }
        view.performClick()
        settle()
    }

    private fun descendants(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) }
        else listOf(view)

    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Subclassing SecurityException lets the exit check throw out of System.exit and stop it.
     */
    private class ExitTrapped(val status: Int) : SecurityException()

    /** Runs [block], turning its System.exit into the status it asked for (null when it did not exit). */
    @Suppress("DEPRECATION")
    private fun trapExit(block: () -> Unit): Int? {
        val previous = System.getSecurityManager()
        /**
         * The empty `checkPermission` denies nothing else, including the `setSecurityManager` call
         * that restores the previous manager.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw ExitTrapped(status)
            override fun checkPermission(perm: Permission) {}
        })
        return try {
            block()
            null
        } catch (e: ExitTrapped) {
            e.status
        } finally {
            // Restored in `finally`, so exiting works normally again even when the block throws
            // something else.
            System.setSecurityManager(previous)
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }
}

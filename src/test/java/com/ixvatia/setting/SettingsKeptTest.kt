package com.ixvatia.setting

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import app.chat.service.ChatConfigStoreLocator
import app.config3.LoginSession
import app.intent.AppSettings
import app.language.Language
import app.language.LanguageManager
import app.navigation2.ThemeHelper
import appconfig.PrivacyStore
import backend.BackendStub
import backend.Store
import com.ixvatia.login.logInNewUser
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.next
import com.ixvatia.login.started
import com.ixvatia.login.shownViews
import com.ixvatia.login.shows
import com.ixvatia.login.tap
import com.ixvatia.login.waitFor
import com.ixvatia.wanyu.ui.agreement.AgreementActivity
import com.ixvatia.wanyu.ui.setting.DarkModeActivity
import com.ixvatia.wanyu.ui.setting.SettingActivity
import launcher.IntentLauncher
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
import java.io.File

/**
 * The settings page: what its pages change is kept where the next start reads it (the app's
 * preference files on disk), and it logs out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsKeptTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun consented() {
        PrivacyStore.setAgreed(true)
    }

    /** The preference file as a new process would find it. */
    private fun prefsOnDisk(name: String): String =
        File(app.dataDir, "shared_prefs/$name.xml").readText()

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup()

    @Test
    fun aFontSizeChosenOnTheSliderIsKeptAndShownNextTime() {
        settings().get().tap("Font size")
        val page = next<ModifyFontSizeActivity>().get()
        val seekBar = page.binding.seekBar
        assertEquals(33, seekBar.progress) // the standard size, 1.0

        // the person drags to about 3/4 and lets go: the bar snaps to the large stop
        seekBar.progress = 70
        val now = SystemClock.uptimeMillis()
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(66, seekBar.progress)
        assertEquals(1.2f * 16, page.binding.tvPreviewTitle.textSize / page.resources.displayMetrics.scaledDensity, 0.01f)
        page.finish()

        assertTrue(prefsOnDisk("sp_utils").contains("name=\"${AppSettings.fontSizeKey}\" value=\"1.2\""))
        // the next visit shows the kept size
        val again = Robolectric.buildActivity(ModifyFontSizeActivity::class.java).setup().get()
        assertEquals(66, again.binding.seekBar.progress)
        assertEquals(1.2f, ThemeHelper.getFontScale())
    }

    @Test
    fun aLanguageChosenIsKeptAndTheAppRestarts() {
        settings().get().tap("Language")
        val page = next<LanguageActivity>().get()
        page.binding.llModeEn.performClick()

        // kept in the language store the next start reads
        assertEquals(Language.ENGLISH, LanguageManager.getLanguage(app))
        assertEquals(View.VISIBLE, page.binding.ivModeEn.visibility)
        assertEquals(View.GONE, page.binding.ivModeSystem.visibility)
        // the app starts over through the launcher trampoline
        assertEquals(IntentLauncher::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun darkModeChosenIsAppliedKeptAndShownOnTheSettingsPage() {
        val settings = settings()
        settings.get().tap("Dark mode")
        val page = next<DarkModeActivity>()
        page.get().shownViews().filterIsInstance<RadioButton>().first { it.tag == AppCompatDelegate.MODE_NIGHT_YES }.performClick()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(prefsOnDisk("sp_utils").contains("name=\"${AppSettings.darkModeKey}\" value=\"${AppCompatDelegate.MODE_NIGHT_YES}\""))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ThemeHelper.getDarkMode()) // what the app applies at start
        page.get().finish()
        settings.pause().resume()
        waitFor { settings.get().shows("Dark") }
    }

    @Test
    fun theVoiceSwitchKeepsItsLastStateAfterAVoiceIsChosenInTheSameStep() {
        val store = ChatConfigStoreLocator.INSTANCE.getChatConfigStore()!!
        // the settings' switch on, then a voice chosen on the voice page, before the main thread runs
        store.setGlobalSoundInfoConfig(true, null)
        store.setGlobalSoundInfoConfig(null, "v1" to "ys")
        shadowOf(Looper.getMainLooper()).idle()

        store.setGlobalSoundInfoConfig(false, null)
        assertTrue(prefsOnDisk("sp_utils").contains("name=\"setting_switch_tts_sp_key\" value=\"false\""))
    }

    @Test
    fun logoutEndsTheSessionHereAndOnTheServer() {
        logInNewUser()
        val token = LoginManager.getUserInfo()!!.token!!
        val settings = settings().get()
        settings.tap("Log out")
        settings.tap("OK")
        waitFor { !LoginManager.isLogin() }

        assertEquals("", LoginSession.getUserId())
        assertNull(Store.userByToken(token)) // the old token no longer opens the account
        LoginSession.restore(app) // nothing left for the next start
        assertFalse(LoginManager.isLogin())
        waitFor { started(AgreementActivity::class.java) }
    }
}

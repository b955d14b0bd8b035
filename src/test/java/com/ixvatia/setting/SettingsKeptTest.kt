package com.ixvatia.setting

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import app.intent.AppSettings
import app.language.Language
import app.language.LanguageManager
import app.navigation2.ThemeHelper
import com.ixvatia.login.AccountTestApp
import com.ixvatia.wanyu.ui.setting.DarkModeActivity
import com.tencent.mmkv.MMKV
import launcher.IntentLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Settings pages change what they name and keep it where the next start reads it: the app's
 * preference files on disk.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class SettingsKeptTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The preference file as a new process would find it. */
    private fun prefsOnDisk(name: String): String =
        File(app.dataDir, "shared_prefs/$name.xml").readText()

    @Test
    fun aFontSizeChosenOnTheSliderIsKeptAndShownNextTime() {
        val page = Robolectric.buildActivity(ModifyFontSizeActivity::class.java).setup().get()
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
        val page = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        page.binding.llModeEn.performClick()

        assertEquals(Language.ENGLISH, LanguageManager.getLanguage(app))
        assertEquals(View.VISIBLE, page.binding.ivModeEn.visibility)
        assertEquals(View.GONE, page.binding.ivModeSystem.visibility)
        // kept in the language store (MMKV "language_mmkv") the next start reads
        assertEquals("en", MMKV.mmkvWithID("language_mmkv", MMKV.MULTI_PROCESS_MODE).getString(LanguageManager.LANGUAGE_KEY, null))
        // the app starts over through the launcher trampoline
        val next = shadowOf(app).nextStartedActivity
        assertEquals(IntentLauncher::class.java.name, next.component!!.className)
    }

    @Test
    fun darkModeChosenIsAppliedAndKept() {
        val page = Robolectric.buildActivity(DarkModeActivity::class.java).setup().get()
        val group = (page.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .let { root -> findGroup(root)!! }
        val dark = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .first { it.tag == AppCompatDelegate.MODE_NIGHT_YES }
        dark.performClick()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(prefsOnDisk("sp_utils").contains("name=\"${AppSettings.darkModeKey}\" value=\"${AppCompatDelegate.MODE_NIGHT_YES}\""))
        // what the app applies at start
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ThemeHelper.getDarkMode())
    }

    private fun findGroup(view: View): RadioGroup? = when (view) {
        is RadioGroup -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findGroup(view.getChildAt(it)) }
        else -> null
    }
}

/*
 * Runs the app's update check against BackendStub. The first two tests reset the prompt time, put
 * a plain activity in front, queue the detection work and bring the device online, then poll with
 * waitFor. The first test sets backend.release so that 9.9.9 is announced, and clears it in
 * finally so later tests see no newer release. The third test calls shouldShowUpdate directly to
 * check the 72-hour spacing and the manualCheck flag.
 */
package com.ixvatia.xupdate.appupdate

import app.services.RedDotType
import app.services.ServiceLocator
import app.sync.SyncWorkScheduler
import appupdate.RedDotManager
import com.ixvatia.wanyu.start.Device
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import backend.BackendStub
import com.ixvatia.utils.SpUtils
import com.xuexiang.xupdate.entity.UpdateEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    /**
     * Polls every 50 ms for up to ten seconds, draining the main looper before each check. After
     * the deadline it gives the condition one last check.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    /** As the main screen does at the start: the update detection work runs, with the main screen in front. */
    private fun startCheck() {
        // Fails early if the locator's update service is not AppUpdateManager, since the checks
        // below rely on that class.
        assertEquals("app.update.AppUpdateManager", ServiceLocator.INSTANCE.getUpdateService().javaClass.name)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // A delay of 0 lets the detection work start at once.
        SyncWorkScheduler.enqueueAppUpdateDetectionWork(0L)
        Device.online()
    }

    @Test
    fun startCheckOffersTheNewerReleaseAndDownloadsIt() {
        // Name and build number of the release to announce, separated by a colon. The prompt title
        // checked below is the name part.
        System.setProperty("backend.release", "9.9.9:999999")
        try {
            val app = RuntimeEnvironment.getApplication()
            // A prompt time of 0 puts the last prompt far in the past, so the 72-hour spacing
            // cannot hold this prompt back.
            AppUpdateManager.setPromptTime(0)
            startCheck()

            assertTrue(waitFor { RedDotManager.isRedDotEnabled() })
            assertTrue(RedDotManager.isAlreadyShowRedDot(RedDotType.MineSettingIcon))
            // the prompt offers the version on the page in front; OK downloads it to a file
            assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
            val prompt = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("9.9.9", shadowOf(prompt).title.toString())
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Downloads go under xupdate in the external cache when there is one, else in the
            // internal cache. Any file there with content satisfies the test.
            val dir = File(app.externalCacheDir ?: app.cacheDir, "xupdate")
            assertTrue(waitFor { dir.listFiles()?.any { it.length() > 0 } == true })
        } finally {
            System.clearProperty("backend.release")
        }
    }

    @Test
    fun withoutANewerReleaseNothingIsOffered() {
        AppUpdateManager.setPromptTime(0)
        startCheck()

        // Saved version info shows the check has finished before the absence of a dialog and red
        // dot is asserted.
        assertTrue(waitFor { SpUtils.getInstance().getString(AppUpdateManager.VERSION_INFO_SP_KEY).isNotEmpty() })
        // One more drain, so a prompt posted just after the save would already be showing.
        ShadowLooper.idleMainLooper()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(RedDotManager.isRedDotEnabled())
    }

    @Test
    fun automaticCheckPromptsAtMostOnceInSeventyTwoHours() {
        val entity = UpdateEntity().setHasUpdate(true).setUpdateStatus(1)
        AppUpdateManager.manualCheck = true // what the start check passes
        val now = System.currentTimeMillis()

        AppUpdateManager.setPromptTime(now)
        // A prompt recorded at this instant blocks the next automatic one.
        assertFalse(AppUpdateManager.shouldShowUpdate(entity))

        // 72 hours and one second ago is past the interval, so the prompt is allowed again.
        AppUpdateManager.setPromptTime(now - TimeUnit.HOURS.toMillis(72) - 1_000)
        assertTrue(AppUpdateManager.shouldShowUpdate(entity))

        // a check the user asks for prompts whenever there is an update
        AppUpdateManager.setPromptTime(now)
        AppUpdateManager.manualCheck = false
        assertTrue(AppUpdateManager.shouldShowUpdate(entity))
    }
}

/*
 * Two checks on app-wide state. The first is that BaseApp's isBackground follows an activity as it
 * stops and comes back. The second is that SpUtils stores its values in the sp_utils shared
 * preferences file.
 */
package com.ixvatia.base

import android.app.Activity
import android.content.Context
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseAppAndSpUtilsTest {

    @Test
    fun foregroundAndBackgroundAreFollowed() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertFalse(app.isBackground)

        // Pausing and stopping the only activity built here is what turns the app to background.
        controller.pause().stop()
        assertTrue(app.isBackground)

        // Restarting, starting and resuming the same activity brings the app back to foreground,
        // and the elapsed time is at least zero by then.
        controller.restart().start().resume()
        assertFalse(app.isBackground)
        assertTrue(app.getElapsedTime() >= 0)
    }

    @Test
    fun spUtilsKeepsValuesInItsPreferencesFile() {
        val sp = SpUtils.getInstance()
        sp.put("login_info_key", "{\"token\":\"t1\"}", true)
        sp.put("flag", true)

        // Reads the file directly rather than through SpUtils, to show where the value is kept.
        val file = RuntimeEnvironment.getApplication().getSharedPreferences("sp_utils", Context.MODE_PRIVATE)
        assertEquals("{\"token\":\"t1\"}", file.getString("login_info_key", null))
        assertTrue(sp.getBoolean("flag", false))

        sp.remove("login_info_key", true)
        // Once the key is removed, getString returns an empty string rather than null.
        assertEquals("", sp.getString("login_info_key"))
    }
}

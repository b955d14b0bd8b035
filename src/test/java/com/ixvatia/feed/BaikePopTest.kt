package com.ixvatia.feed

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.navigation.BaikeLauncher
import backend.BackendStub
import com.ixvatia.feed.ui.interesting.InterestingTranslucentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 18: an encyclopedia link opens the popup with the entry the backend answers for the word. */
@RunWith(RobolectricTestRunner::class)
class BaikePopTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    @Test
    fun thePopupShowsTheEntry() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BaikeLauncher.openBaikeExternal(host, "feed")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(InterestingTranslucentActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(InterestingTranslucentActivity::class.java, intent).setup().get()
        var title: TextView? = null
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            title = activity.window.decorView.findViewById(com.ixvatia.feed.R.id.title)
            if (title?.text?.isNotEmpty() == true) break
            Thread.sleep(20)
        }
        assertTrue(title?.text.toString() == "feed")
        val content = activity.window.decorView.findViewById<TextView>(com.ixvatia.feed.R.id.content)
        assertTrue(content.text.contains("card"))
    }
}

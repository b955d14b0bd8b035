package com.ixvatia.common.view

import android.content.ClipboardManager
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.ixvatia.common.view.jsbridge.BridgeBaseResult
import com.ixvatia.common.view.jsbridge.systembridge.OuterShare
import com.ixvatia.common.view.jsbridge.systembridge.OuterShareImpl
import com.ixvatia.common.view.jsbridge.systembridge.ShareChannelInfo
import com.ixvatia.common.view.jsbridge.systembridge.ShareConfig
import com.ixvatia.common.view.jsbridge.systembridge.ShareResult
import com.ixvatia.reactnative.core.BundleTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import toast.Toasts

/**
 * The share a page asks for (outerShare, from the web bridge or the RN universalShare action):
 * the share sheet offers the page's channels, and a channel picked shares through it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BundleTestApp::class)
class ShareDialogTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSheetShowsThePagesChannelsAndCopyLinkShares() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        Toasts.init(activity.application)
        val share = OuterShare(
            id = "s1",
            shareChannels = listOf(ShareChannelInfo(channel = "copylink"), ShareChannelInfo(channel = "systemshare")),
            shareConfig = ShareConfig(title = "A page", content = "Read this", url = "https://example.org/a"),
        )
        var answer: BridgeBaseResult? = null

        assertNull(OuterShareImpl.outerShare(share, { answer = it }, activity))
        idle()

        val channels = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.ixvatia.common.R.id.shareBottomLayout)
        assertEquals(2, channels.childCount)
        val name = { i: Int -> channels.getChildAt(i).findViewById<TextView>(com.ixvatia.share.R.id.tv_poster_channle_name).text.toString() }
        assertEquals(listOf("Copy link", "More"), listOf(name(0), name(1)))

        channels.getChildAt(0).performClick()
        idle()

        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("Read this", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        assertEquals(ShareResult("s1", "copylink", 0), answer?.data)
    }

    @Test
    fun aShareWithoutChannelsIsRefusedAsBadParameters() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val answer = OuterShareImpl.outerShare(OuterShare(id = "s2", shareConfig = ShareConfig(url = "https://example.org")), {}, activity)
        assertEquals(ShareResult("s2", "", 3), answer?.data)
    }
}

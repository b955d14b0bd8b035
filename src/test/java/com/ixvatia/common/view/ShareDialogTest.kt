package com.ixvatia.common.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The share a page asks for (outerShare, from the web bridge or the RN universalShare action):
 * the share sheet offers the page's channels, and a channel picked shares through it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BundleTestApp::class)
class ShareDialogTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSheetShowsThePagesChannelsAndSystemShareOpensTheChooser() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // an app on the device that takes shared text
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.notes"; name = "Share" } },
        )
        val share = OuterShare(
            id = "s1",
            shareChannels = listOf(ShareChannelInfo(channel = "copylink"), ShareChannelInfo(channel = "systemshare")),
            shareConfig = ShareConfig(title = "A page", content = "Read this", url = "https://example.org/a"),
        )
        var answer: BridgeBaseResult? = null

        assertNull(OuterShareImpl.outerShare(share, { answer = it }, activity))
        idle()

        val channels = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.ixvatia.common.R.id.shareBottomLayout)
        assertNotNull(channels)
        assertEquals(2, channels.childCount)
        val system = channels.getChildAt(1)
        assertEquals("More", system.findViewById<TextView>(com.ixvatia.share.R.id.tv_poster_channle_name).text.toString())

        system.performClick()
        idle()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val sent = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Read this", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(ShareResult("s1", "systemshare", 0), answer?.data)
    }

    @Test
    fun aShareWithoutChannelsIsRefusedAsBadParameters() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val answer = OuterShareImpl.outerShare(OuterShare(id = "s2", shareConfig = ShareConfig(url = "https://example.org")), {}, activity)
        assertEquals(ShareResult("s2", "", 3), answer?.data)
    }
}

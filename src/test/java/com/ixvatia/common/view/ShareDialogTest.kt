/*
 * Exercises the share sheet two ways: through OuterShareImpl.outerShare as a page's request, and
 * directly through CommonBottomShareDialog.show with an image. Each test builds its own activity,
 * reads the channel row from the latest dialog and clicks a child. It then checks the result
 * callback, the clipboard, the listener or the content resolver. Heard records what a share
 * reports, and sheetOf waits up to 10 seconds for a success or an error, because image shares
 * finish off the main thread.
 */
package com.ixvatia.common.view

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.notification.ShareListener
import com.ixvatia.common.view.jsbridge.BridgeBaseResult
import com.ixvatia.common.view.jsbridge.systembridge.ImageShare
import com.ixvatia.common.view.jsbridge.systembridge.OuterShare
import com.ixvatia.common.view.jsbridge.systembridge.OuterShareImpl
import com.ixvatia.common.view.jsbridge.systembridge.ShareChannelInfo
import com.ixvatia.common.view.jsbridge.systembridge.ShareConfig
import com.ixvatia.common.view.jsbridge.systembridge.ShareResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import share.error.AppNotInstalledException
import share.error.ShareException
import toast.Toasts

/**
 * The share a page asks for (outerShare, from the web bridge or the RN universalShare action):
 * the share sheet offers the page's channels, and a channel picked shares through it.
 */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {

    /**
     * Runs posted main-thread work, such as showing the dialog or handling a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSheetShowsThePagesChannelsAndCopyLinkShares() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Sets up Toasts with this activity's application before the sheet is used.
        Toasts.init(activity.application)
        val share = OuterShare(
            id = "s1",
            shareChannels = listOf(ShareChannelInfo(channel = "copylink"), ShareChannelInfo(channel = "systemshare")),
            shareConfig = ShareConfig(title = "A page", content = "Read this", url = "https://example.org/a"),
        )
        var answer: BridgeBaseResult? = null

        // A valid request returns null; its result comes later through the callback, once a
        // channel is picked.
        assertNull(OuterShareImpl.outerShare(share, { answer = it }, activity))
        idle()

        val channels = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.ixvatia.common.R.id.shareBottomLayout)
        // The row has one child per channel, in the order given.
        assertEquals(2, channels.childCount)
        val name = { i: Int -> channels.getChildAt(i).findViewById<TextView>(com.ixvatia.share.R.id.tv_poster_channle_name).text.toString() }
        assertEquals(listOf("Copy link", "More"), listOf(name(0), name(1)))

        channels.getChildAt(0).performClick()
        idle()

        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // Copy link puts the content on the clipboard, not the url.
        assertEquals("Read this", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        // The callback gets the request id and the channel picked, with code 0.
        assertEquals(ShareResult("s1", "copylink", 0), answer?.data)
    }

    @Test
    fun aShareWithoutChannelsIsRefusedAsBadParameters() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // With no shareChannels, outerShare answers at once instead of showing a sheet.
        val answer = OuterShareImpl.outerShare(OuterShare(id = "s2", shareConfig = ShareConfig(url = "https://example.org")), {}, activity)
        // An empty channel and code 3, returned directly rather than through the callback.
        assertEquals(ShareResult("s2", "", 3), answer?.data)
    }

    /** What a share told its listener: the channel that succeeded, or the error of one that failed. */
    private class Heard : ShareListener {
        var success: String? = null
        var error: ShareException? = null
        override fun onloaded(platform: String?) {}
        override fun onLoadind(progress: String?) {}
        override fun onSuccess(platform: String?) { success = platform }
        override fun onError(params: String?, error: ShareException?) { this.error = error }
        override fun onCancel(params: String?) {}
        override fun onInterrupt(params: String?) {}
    }

    private fun sheetOf(channel: String, heard: Heard): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        Toasts.init(activity.application)
        // A small ARGB bitmap, shared as the original image.
        val image = ImageShare(shareOriginalBitmap = true).apply { bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888) }
        CommonBottomShareDialog.show(
            activity, listOf(ShareChannelInfo(channel = channel, type = CommonBottomShareDialog.TYPE_IMAGE)),
            ShareConfig(title = "An answer", image = image), false, heard,
        )
        idle()
        // Clicks the only channel shown.
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.ixvatia.common.R.id.shareBottomLayout).getChildAt(0).performClick()
        // The image is shared from a background coroutine: wait for the channel's answer.
        val end = System.currentTimeMillis() + 10_000
        // Stops on either outcome; after a timeout both stay null, and the test's own assertion
        // reports it.
        while (heard.success == null && heard.error == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun aWechatShareWithoutWechatFailsAsNotInstalled() {
        val heard = Heard()
        sheetOf("wcfriend", heard)
        // Robolectric's package manager has no such app installed, so the share fails with
        // AppNotInstalledException.
        assertTrue("${heard.error}", heard.error is AppNotInstalledException)
        assertEquals("WeChat is not installed", heard.error?.message)
    }

    @Test
    fun saveImageWritesThePictureToThePhotos() {
        val heard = Heard()
        val activity = sheetOf("saveimage", heard)
        assertEquals("${heard.error}", "saveimage", heard.success)
        // Robolectric's content resolver records inserts, so the saved picture shows up as an
        // insert into the external images collection.
        val inserted = shadowOf(activity.contentResolver).insertStatements
        assertTrue(inserted.any { it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) })
    }
}

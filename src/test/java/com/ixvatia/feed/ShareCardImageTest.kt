/*
 * Sets ShareCardImageActivity's static cardBitmap to a blank 40×60 bitmap, starts the activity and
 * idles the main looper for up to 10 seconds until it finishes. It passes only if the activity
 * finished and the shadow content resolver recorded an insert under the external images URI.
 */
package com.ixvatia.feed

import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import com.ixvatia.feed.ui.share.ShareCardImageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The card image handed to the share page is saved to the photos. */
@RunWith(RobolectricTestRunner::class)
class ShareCardImageTest {

    @Test
    fun theCardImageIsSavedAndThePageCloses() {
        // The bitmap is assigned before the activity is built, so it is present from the first
        // lifecycle call.
        ShareCardImageActivity.cardBitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)
        val controller = Robolectric.buildActivity(ShareCardImageActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (!controller.get().isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(controller.get().isFinishing)
        val inserted = shadowOf(controller.get().contentResolver).insertStatements
        assertTrue(inserted.any { it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) })
    }
}

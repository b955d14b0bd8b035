/*
 * Attaches a picture on the chat home and sends it with a question, against the stub backend and a
 * fake media store. A hand-built image ability runs the keyboard-hide job, which opens the ability
 * panel and starts the album. The test then builds the album activity, picks the first item and
 * confirms, and waits until the panel holds one uploaded file. It then opens the crop layer,
 * crops, checks the result size and resets. Finally it asks a question and checks that the
 * question carried one media item and that the panel was cleared.
 */
package com.ixvatia.chat.ui.chat.v1

import android.content.ContentUris
import android.provider.MediaStore
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.imageselector.ImagePickTest
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.ui.AlbumActivity
import com.ixvatia.model.chat.Ability
import com.ixvatia.model.chat.AbilityType
import kotlinx.coroutines.launch
import org.junit.AfterClass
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
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * On the chat home, the image ability's panel in the input bar picks a picture from the
 * album and uploads it (file/pre-sign, PUT, file/parse); the picture opens on the crop layer, where
 * crop cuts it and reset clears the layer; the next question goes with the picture.
 */
@RunWith(RobolectricTestRunner::class)
class ChatAttachTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    private val home = ChatHomeRobot()

    @Test
    fun aPictureAttachedIsUploadedCroppedAndGoesWithTheQuestion() {
        val app = RuntimeEnvironment.getApplication()
        // Registering the fake provider under the MediaStore authority makes the album's queries
        // read its rows, which the grid wait below expects to be three.
        Robolectric.setupContentProvider(ImagePickTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*(ImageSelector.requiredPermissions + android.Manifest.permission.CAMERA))
        // A 64 by 48 black RGB picture is encoded as PNG in memory and served as the content of
        // image id 11.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 11L)) { png.inputStream() }
        home.open("13900002921")
        val chat = home.chat

        // the image ability (as the capability list hands it on): its panel opens the album
        val image = Ability("imageUpload", "Image", null, description = null, abilityType = AbilityType.IMAGE,
            defaultSelected = false, needLogin = false, needBindPhone = false, subAbilityList = null, extraInfo = null)
        // The job is a suspend call, so it runs in the chat fragment's lifecycle scope, and the
        // test waits for the panel it creates.
        chat.lifecycleScope.launch { KeyboardHideAbilityJob(chat, image)() }
        home.waitUntil { chat.abilityFragment != null }
        // Drains the started activities until the album intent is found. It throws if the queue
        // empties first.
        val pick = generateSequence { shadowOf(home.main).nextStartedActivity }.first { it.component?.className == AlbumActivity::class.java.name }
        val album = Robolectric.buildActivity(AlbumActivity::class.java, pick).setup()
        val grid = album.get().findViewById<RecyclerView>(com.ixvatia.common.R.id.imageSelectorMedia)
        home.waitUntil { (grid.adapter?.itemCount ?: 0) == 3 }
        // measure(0, 0) passes zero as both specs, which is UNSPECIFIED with no size. The layout
        // then gives the grid 1080 by 1920, so position 0 gets a view holder to click.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        album.get().findViewById<TextView>(R.id.tvImageSelectDone).performClick()
        // One uploaded file in the panel and one file in the backend Store show the upload reached
        // both sides.
        home.waitUntil { chat.abilityFragment?.uploadedFiles?.size == 1 }
        assertEquals(1, Store.files.size)

        // the picture opens on the crop layer; crop cuts out its middle, reset clears the layer
        home.tap(chat.requireView(), app.getString(R.string.chat_crop_picture))
        val crop = chat.binding.layoutCrop
        assertTrue(crop.root.isVisible)
        home.tap(crop.root, app.getString(R.string.chat_crop_confirm))
        assertTrue(crop.layoutResult.isVisible)
        val cropped = (crop.resultImage.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // Cropping the 64 by 48 picture yields 51 by 38, about four fifths of each side.
        assertEquals(51 to 38, cropped.width to cropped.height)
        home.tap(crop.root, app.getString(R.string.chat_crop_reset))
        assertFalse(crop.root.isVisible)
        assertNull((crop.resultImage.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap)

        val answer = home.ask("what is in this picture")

        // The stub's answer mentions the attachment, so its "Attached **" marks that the picture
        // reached the chat request.
        assertTrue(answer.curChatItem().contents, answer.curChatItem().contents!!.contains("Attached **"))
        assertEquals(1, (chat.viewModel.chatDataList[0] as QuestionData).curChatItem().mediaInfos?.size)
        // After sending, the ability panel is removed, so the next question goes without the
        // picture.
        assertNull(chat.abilityFragment)
    }
}

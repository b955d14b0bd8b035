/*
 * Runs the picture-picking path inside ExtrasTestApp. setUp routes MediaStore queries to
 * FakeMediaStore, grants the selector's permissions and registers PNG bytes for each picture id,
 * so AlbumActivity lists three pictures and the compressor can read them. The first test opens the
 * selector with an ImageSelectBtnView as host view and a callback that forwards the selection to
 * that button. It taps the first picture and then Done, and uploads the compressed result with
 * ChatFileUploadViewModelV2. The second test picks the third album entry and expects only that
 * album's picture.
 */
package com.ixvatia.imageselector

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.chat.ui.chat.view.ImageSelectBtnView
import com.ixvatia.chat.ui.chat.vm.ChatFileUploadViewModelV2
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.ui.AlbumActivity
import com.ixvatia.imageselector.utils.ImageCompressor
import com.ixvatia.model.chat.AbilityType
import com.ixvatia.sse.data.SseMediaType
import com.ixvatia.utils.MmkvDefaultStore
import com.tencent.mmkv.MMKV
import com.ixvatia.wanyu.http.internal.ApiConfig
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import network.NetworkManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Picking a picture to send: the selector opens the album over the media store, a tapped picture
 * goes to the host's button, its tap hands the picture on and closes the album; the picture is
 * compressed and uploaded (file/pre-sign, PUT, file/parse) as the attach panel does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class ImagePickTest {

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

    /** The device's pictures: two in "Camera", one in "Screenshots". */
    class FakeMediaStore : ContentProvider() {
        /**
         * Values follow the order of columns: id, bucket id, bucket name, MIME type, size, date
         * modified. Ids 11, 12 and 13 have falling modification times, so 11 is the newest.
         */
        private val rows = listOf(
            arrayOf<Any?>(11L, "b1", "Camera", "image/png", 3000L, 300L),
            arrayOf<Any?>(12L, "b1", "Camera", "image/png", 3000L, 200L),
            arrayOf<Any?>(13L, "b2", "Screenshots", "image/png", 3000L, 100L),
        )
        /**
         * A projection may name only these six columns, because each cell is found by its index in
         * this list.
         */
        private val columns = listOf(
            MediaStore.MediaColumns._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
        )

        override fun onCreate() = true

        /**
         * Answers every URI the same way. With no selection it returns all three rows; with one,
         * it treats the first argument as a bucket id and ignores the selection text. For example,
         * args ["b1"] yields ids 11 and 12. Cursor columns follow the projection's order.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val names = projection ?: columns.toTypedArray()
            val cursor = MatrixCursor(names)
            rows.filter { selection == null || it[1] == args!![0] }
                .forEach { row -> cursor.addRow(names.map { row[columns.indexOf(it)] }) }
            return cursor
        }

        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        NetworkManager.setupHttpClient(app, false, ApiConfig.currentConfig(), emptyList())
        MMKV.initialize(app)
        MmkvDefaultStore.getInstance().init()
        // Registering under MediaStore.AUTHORITY sends the app resolver's media queries to
        // FakeMediaStore instead of the real media store.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*(ImageSelector.requiredPermissions + Manifest.permission.CAMERA))
        // the pictures' bytes
        listOf(11L, 12L, 13L).forEach { id ->
            val bytes = ByteArrayOutputStream().also {
                // Each id gets a real 64×48 PNG, so what the resolver returns for that picture's
                // content URI can be decoded.
                ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it)
            }.toByteArray()
            shadowOf(app.contentResolver).registerInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), bytes.inputStream()
            )
        }
    }

    /**
     * Like the other polls but with 10 ms sleeps. It idles the main looper once more after the
     * loop, so work posted by the last step also runs before the assertions.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Measuring and laying out at 1080×1920 makes the RecyclerView create and bind its holders,
     * which findViewHolderForAdapterPosition needs in order to return non-null.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun aPickedPictureIsHandedOnCompressedAndUploaded() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: List<AlbumFile>? = null
        var closed = false
        // the attach panel's button and host, as it opens the selector
        val button = ImageSelectBtnView(host).apply { setClickListener { picked = it } }
        // The Host hands the album's selection to the button along with onDismiss, and its
        // onDestroy sets closed, which is checked once the album is destroyed.
        ImageSelector.Starter(host)
            .withCallback(object : ImageSelector.Host {
                override fun onAlbumsSelected(activity: Activity, albums: ArrayList<AlbumFile>?, onDismiss: () -> Unit) {
                    button.updateSelected(albums, onDismiss)
                }

                override fun onDestroy() {
                    closed = true
                }
            })
            .withHostView(button)
            .withMaxSelectCount(1)
            .show()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, started.component!!.className)
        val album = Robolectric.buildActivity(AlbumActivity::class.java, started).setup()
        val grid = album.get().findViewById<RecyclerView>(com.ixvatia.common.R.id.imageSelectorMedia)
        // Media load asynchronously; three items means every FakeMediaStore row has arrived.
        runUntil { (grid.adapter?.itemCount ?: 0) == 3 }
        assertEquals(3, grid.adapter!!.itemCount)
        val albums = album.get().findViewById<RecyclerView>(com.ixvatia.common.R.id.imageSelectorAlbums).laidOut()
        // The all-pictures entry with the total comes first, then one entry per bucket with its
        // count: 3 pictures split as Camera 2 and Screenshots 1.
        assertEquals(listOf("All pictures (3)", "Camera (2)", "Screenshots (1)"),
            (0 until albums.adapter!!.itemCount).map { (albums.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() })

        // the newest picture, then the button that counts it
        grid.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val done = button.findViewById<TextView>(R.id.tvImageSelectDone)
        assertEquals("Done (1)", done.text.toString())
        done.performClick()
        assertEquals(listOf(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 11L)), picked!!.map { it.uri })
        // Tapping Done hands the pictures on and finishes the album; destroying it then calls the
        // host's onDestroy.
        assertTrue(album.get().isFinishing)
        album.destroy()
        assertTrue(closed)

        // compressed and uploaded as the attach panel does with the picked files
        val compressed = runBlocking { ImageCompressor.compressAll(app, picked!!.map { it.uri }).toList() }
        val files = (compressed.last() as ImageCompressor.CompressState.Success).files
        assertEquals(1, files.size)
        val viewModel = ChatFileUploadViewModelV2(app)
        val item = viewModel.createFileInfo(Uri.fromFile(files[0]), "imageUpload", AbilityType.IMAGE, SseMediaType.image)
        viewModel.addFiles(listOf(item))
        // Stops on the first terminal state of any stage, either parse success or an error from
        // pre-sign, upload or parse, so a failure ends the wait early and the message prints it.
        runUntil { item.fileState is FileUploadState.ParseSuc || item.fileState is FileUploadState.ParseError || item.fileState is FileUploadState.PreError || item.fileState is FileUploadState.UploadError }
        assertTrue("${item.fileState}", item.fileState is FileUploadState.ParseSuc)
    }

    @Test
    fun anotherAlbumShowsOnlyItsPictures() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ImageSelector.Starter(host).withHostView(ImageSelectBtnView(host)).withCallback(null).show()
        val album = Robolectric.buildActivity(AlbumActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val grid = album.get().findViewById<RecyclerView>(com.ixvatia.common.R.id.imageSelectorMedia)
        runUntil { (grid.adapter?.itemCount ?: 0) == 3 }

        val albums = album.get().findViewById<RecyclerView>(com.ixvatia.common.R.id.imageSelectorAlbums).laidOut()
        // Position 2 is "Screenshots (1)" in the order the first test checks, so the grid should
        // narrow to id 13 alone.
        albums.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        runUntil { grid.adapter!!.itemCount == 1 }

        assertEquals(1, grid.adapter!!.itemCount)
    }
}

/*
 * Drives the image upload view model through its three steps: pre-sign, PUT of the bytes, parse. A
 * backend runs for the class. The app's client passes each call through the `network` function,
 * which can answer a call itself and so fail or fake a step. Each test writes a small PNG to the
 * cache, adds it as an upload item, and polls the main looper until the item reaches an expected
 * state, while a collector started in setup records the names of the states the item passes
 * through.
 */
package com.ixvatia.chat.ui.chat.vm

import android.app.Application
import android.net.Uri
import android.os.Looper
import backend.BackendStub
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.chat.ui.chat.v1.capability.FileUploadItem
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.model.chat.AbilityType
import com.ixvatia.sse.data.SseMediaType
import com.ixvatia.wanyu.http.internal.ApiConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.NetworkManager
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Attaching a picked image: file/pre-sign, the PUT of its bytes, file/parse, through the upload
 * view model the attach panel drives, and the states it shows on the way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class ChatFileUploadViewModelV2Test {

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

    /** What the network between the app and the backend does to a call: null passes it on. */
    @Volatile
    private var network: (Interceptor.Chain) -> Response? = { null }

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var viewModel: ChatFileUploadViewModelV2
    private lateinit var states: MutableList<String>
    private lateinit var scope: CoroutineScope

    @Before
    fun setUp() {
        // Reads `network` on every call, so a test can swap it between steps; a null result sends
        // the request on to the backend.
        NetworkManager.setupHttpClient(app, false, ApiConfig.currentConfig(), listOf(Interceptor { chain ->
            network(chain) ?: chain.proceed(chain.request())
        }))
        viewModel = ChatFileUploadViewModelV2(app)
        states = mutableListOf()
        // The collector runs on the main dispatcher, so it only advances while the tests idle the
        // main looper, as await does.
        scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // Each emission is a list position; the state's class name is appended only when it
            // differs from the last one, so repeated progress ticks of one state count once.
            viewModel.uploadProgressChanged.collect { position ->
                val name = viewModel.uploadList.value!![position].fileState.javaClass.simpleName
                if (states.lastOrNull() != name) states += name
            }
        }
    }

    @After
    fun tearDown() {
        // Cancelling stops the collector so it does not outlive this test's view model.
        scope.cancel()
    }

    /** A PNG of the given size (its header is what the parse reads). */
    private fun png(width: Int, height: Int): Uri {
        // Width and height go in as four bytes each, most significant first: 640 gives 0, 0, 2,
        // 128.
        val header = byteArrayOf(
            0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0x0d, 0x0a, 0x1a, 0x0a,
            0, 0, 0, 13, 'I'.code.toByte(), 'H'.code.toByte(), 'D'.code.toByte(), 'R'.code.toByte(),
            (width shr 24).toByte(), (width shr 16).toByte(), (width shr 8).toByte(), width.toByte(),
            (height shr 24).toByte(), (height shr 16).toByte(), (height shr 8).toByte(), height.toByte(),
        )
        val file = File(app.cacheDir, "picked.png")
        // 24 header bytes plus 20,000 filler bytes make the 20,024 bytes the first test expects as
        // the file size.
        file.writeBytes(header + ByteArray(20_000) { (it % 251).toByte() })
        return Uri.fromFile(file)
    }

    /** Lets the upload run until its state is a [T]; fails when it stops in another end state. */
    private inline fun <reified T : FileUploadState> await(item: FileUploadItem): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            (item.fileState as? T)?.let { return it }
            Thread.sleep(10)
        }
        // Reached only when the deadline passes; the message names the state the item was left in.
        error("upload did not reach ${T::class.simpleName}: ${item.fileState}")
    }

    private fun pick(): FileUploadItem {
        val item = viewModel.createFileInfo(png(640, 480), "imageUpload", AbilityType.IMAGE, SseMediaType.image)
        viewModel.addFiles(listOf(item))
        return item
    }

    @Test
    fun aPickedImageIsPreSignedUploadedAndParsed() {
        val item = pick()

        val parsed = await<FileUploadState.ParseSuc>(item).parseResp

        assertEquals(item.uploadInfo!!.fileId, parsed.fileId)
        assertTrue(parsed.thumb!!.endsWith("file/${parsed.fileId}"))
        assertEquals("picked.png", item.fileInfo.fileName)
        assertEquals(20_024L, item.fileInfo.fileSize)
        // PreLoading is filtered out, so the check holds whether or not the collector saw that
        // first state.
        assertEquals(listOf("PreSuc", "Uploading", "ParseLoading", "ParseSuc"), states.filter { it != "PreLoading" })
        assertEquals(1, viewModel.uploadList.value!!.size)
    }

    @Test
    fun aParseOfBytesThatNeverArrivedFailsAndARetryUploadsAgain() {
        // the PUT is lost on the way: the client hears 200, the backend never gets the bytes
        network = { chain ->
            if (chain.request().method == "PUT") {
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("".toResponseBody()).build()
            } else null
        }
        val item = pick()

        await<FileUploadState.ParseError>(item)
        val fileId = item.uploadInfo!!.fileId

        // The retry runs with the network restored, so it can succeed.
        network = { null }
        viewModel.retry(item.id)

        await<FileUploadState.ParseSuc>(item)
        // the retry kept the pre-signed upload
        assertEquals(fileId, item.uploadInfo!!.fileId)
        // One retry call gives a count of 1.
        assertEquals(1, item.retryCount)
    }

    @Test
    fun aFailedPreSignStopsBeforeTheUploadAndARetryPreSignsAgain() {
        // Only the pre-sign call fails with 503; every other call reaches the backend.
        network = { chain ->
            if (chain.request().url.encodedPath.endsWith("file/pre-sign")) {
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(503).message("down")
                    .body("".toResponseBody()).build()
            } else null
        }
        val item = pick()

        await<FileUploadState.PreError>(item)
        // No pre-sign result means no upload info, and the collector saw no Uploading state.
        assertEquals(null, item.uploadInfo)
        assertTrue("Uploading" !in states)

        network = { null }
        viewModel.retry(item.id)

        await<FileUploadState.ParseSuc>(item)
    }

    @Test
    fun aRemovedFileLeavesTheList() {
        val item = pick()
        await<FileUploadState.ParseSuc>(item)

        // Once the item is removed, the list it leaves behind is empty, not null.
        viewModel.removeFile(item.id)

        assertEquals(emptyList<FileUploadItem>(), viewModel.uploadList.value)
    }
}

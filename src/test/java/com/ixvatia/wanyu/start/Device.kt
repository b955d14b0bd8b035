package com.ixvatia.wanyu.start

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.ixvatia.imageselector.ImageSelector
import com.tencent.android.tpush.XGPushManager
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The device the app runs on, as a phone with a connection is. */
object Device {
    /** Online: the active network is validated, and WorkManager's network trackers hear of it, so network-bound work runs. */
    fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork ?: return
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, capabilities)
        }
    }

    /**
     * The microphone hears [recording] (16 kHz 16-bit mono PCM, a WAV file or raw), then silence; the
     * app may record, as once the person allows it on the system's page (which can't be answered here).
     */
    fun microphone(recording: java.io.File) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val bytes = recording.readBytes().let { if (String(it, 0, 4.coerceAtMost(it.size)) == "RIFF") it.copyOfRange(44, it.size) else it }
        var read = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes * 1000L / 32000) // as fast as a microphone gives it
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, 0)
                val n = minOf(sizeInBytes, bytes.size - read).coerceAtLeast(0)
                System.arraycopy(bytes, read, audioData, offsetInBytes, n)
                read += n
                return sizeInBytes
            }
        })
    }

    /**
     * The speaker plays what the app writes as long as it sounds (Robolectric's audio track takes it
     * at once), so a reading can be paused while it plays.
     */
    fun speaker() {
        ShadowAudioTrack.addAudioDataListener { _, bytes, format ->
            Thread.sleep(bytes.size * 1000L / (format.sampleRate * format.channelCount * 2))
        }
    }

    /**
     * The album holds [picture] (a PNG or JPEG file), as the camera's one picture in the media store;
     * the app may read it and use the camera, as once the person allows both on the system's page.
     */
    fun picture(picture: java.io.File) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*ImageSelector.requiredPermissions, android.Manifest.permission.CAMERA)
        Album.picture = picture
        Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        shadowOf(app.contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1L)) { picture.inputStream() }
    }

    /** The media store, with the one picture of [picture]'s call. */
    class Album : ContentProvider() {
        companion object {
            lateinit var picture: java.io.File
        }

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val columns = listOf(MediaStore.MediaColumns._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED)
            val row = listOf(1L, "camera", "Camera", getType(uri), picture.length(), picture.lastModified() / 1000)
            val names = projection ?: columns.toTypedArray()
            return MatrixCursor(names).apply {
                if (selection == null || args?.firstOrNull() == "camera") addRow(names.map { row[columns.indexOf(it)] })
            }
        }

        override fun getType(uri: Uri) = if (picture.name.endsWith(".png", true)) "image/png" else "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * WeChat opens the app from a message there: the message (its messageExt as given) comes to the
     * app's WeChat entry through the OpenSDK's channel, as WeChat sends it; the intent it starts.
     */
    fun weChatMessage(messageExt: String): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val token = "com.tencent.mm.openapi.token"
        val request = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { this.messageExt = messageExt } }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            this.token = token
            bundle = Bundle().also { request.toBundle(it); it.putString("wx_token_key", token) }
        })
        return shadowOf(app).nextStartedActivity
    }

    /** The push server sends the app a message (its custom content as given): the push SDK hands it to the app's receiver. */
    fun pushMessage(customContent: String) = XGPushManager.deliverMessage(RuntimeEnvironment.getApplication(), customContent)

    /** The person taps a push's notification (its custom content as given); the app's pushes open its push link, `wxb://push`. */
    fun pushClick(customContent: String) = XGPushManager.clickNotification(RuntimeEnvironment.getApplication(), "wxb://push", customContent)
}

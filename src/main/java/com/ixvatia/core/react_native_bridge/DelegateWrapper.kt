/*
 * Implements NativeBridge by passing value, string, event and config calls straight to
 * delegateImpl, while handling logging, native views and downloads itself. A download runs as a
 * chain: loadWithCallback launches a coroutine, enqueueDownload picks a file under the app cache
 * and enqueues an OkHttp call, and DownloadCallback streams the body to disk, checks its MD5 and
 * reports back. The callback receives a path or url plus an optional error, and runs on OkHttp's
 * callback thread.
 */
package com.ixvatia.core.react_native_bridge

import bridge.NativeBridge
import bridge.NativeViewHolder
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.reactnative.core.bridge.view.YSRNNativeView
import com.ixvatia.reactnative.core.entities.LogLevel
import app.download.DownloadLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class DelegateWrapper(private val delegateImpl: NativeBridge) : NativeBridge {

    /**
     * Always answers null, so no native view is made and the call never reaches delegateImpl.
     */
    override fun createNativeView(url: String, ysrnNativeView: YSRNNativeView): NativeViewHolder? = null

    override fun setNumber(
        tag: String,
        content: String,
        level: Int,
    ) {
        // fromLevel yields null for an unmapped level, which falls to a tagged debug log. Only the
        // DEBUG and unmapped branches use the tag and log blank content; the other four levels
        // drop blank messages and log untagged.
        when (LogLevel.fromLevel(level)) {
            LogLevel.VERBOSE -> {
                if (content.isBlank()) return
                Timber.v(content)
            }
            LogLevel.DEBUG -> Timber.tag(tag).d(content)
            LogLevel.INFO -> {
                if (content.isBlank()) return
                Timber.i(content)
            }
            LogLevel.WARN -> {
                if (content.isBlank()) return
                Timber.w(content)
            }
            LogLevel.ERROR -> {
                if (content.isBlank()) return
                Timber.e(content)
            }
            null -> Timber.tag(tag).d(content)
        }
    }

    override fun getValue(bundleName: String): String? = delegateImpl.getValue(bundleName)

    override fun loadWithCallback(url: String, md5: String, callback: ((String?, Throwable?) -> Unit)?) {
        // The coroutine only prepares the folder and enqueues the call; the transfer itself runs
        // on OkHttp's threads, tied to no lifecycle.
        GlobalScope.launch {
            enqueueDownload(url, md5, callback)
        }
    }

    override fun resolveString(languageCode: String, key: String): String? = delegateImpl.resolveString(languageCode, key)

    override fun dispatchEvent(title: String, stack: String, params: Map<String, Any?>?) {
        delegateImpl.dispatchEvent(title, stack, params)
    }

    override fun sendEvent(key: String, value: Map<String, Any?>?) {
        delegateImpl.sendEvent(key, value)
    }

    override fun getConfig(key: String): Any? = delegateImpl.getConfig(key)

    // Downloads the url into the cache's "download" folder and checks the file against the expected MD5
    private fun enqueueDownload(url: String, md5: String, callback: ((String?, Throwable?) -> Unit)?) {
        val listDirectory = File(BaseApp.getApp().cacheDir, "download")
        val client = OkHttpClient()
        if (!listDirectory.exists()) {
            listDirectory.mkdirs()
        }
        // The file name is everything after the last slash, so a url ending in /pkg/main.bundle
        // gives main.bundle; with no slash lastIndexOf returns -1 and the whole url is used. A
        // same-named file is overwritten.
        val name = url.substring(url.lastIndexOf('/') + 1)
        val file = File(listDirectory, name)
        DownloadLogger.log("输出地址 name = $name ${file.absoluteFile} url = $url")
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(DownloadCallback(callback, url, file, md5))
    }

    private class DownloadCallback(
        private val callback: ((String?, Throwable?) -> Unit)?,
        private val url: String,
        private val file: File,
        private val md5: String
    ) : Callback {
        /**
         * Errors report the url, not a file path, as the first argument.
         */
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            DownloadLogger.log("download fail ${e.message}")
            callback?.invoke(url, e)
        }

        override fun onResponse(call: Call, response: Response) {
            // I/O errors thrown in this block are passed to onFailure.
            try {
            response.use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                val inputStream = response.body?.byteStream() ?: throw IOException("Failed to get input stream")

                // contentLength is -1 when no length is sent, so the progress step below is
                // skipped.
                val totalBytes = response.body?.contentLength() ?: -1L
                // Interning the path gives one lock object per path, so two downloads of the same
                // url in this process write the file one after the other.
                synchronized(file.absolutePath.intern()) {
                val outputStream = FileOutputStream(file)
                val buffer = ByteArray(4 * 1024)
                var downloadedBytes = 0L

                inputStream.use {
                    outputStream.use {
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            downloadedBytes += bytesRead
                            if (totalBytes > 0) {
                                // progress is computed but not reported
                                val progress = downloadedBytes * 100 / totalBytes
                            }
                        }
                    }
                }

                DownloadLogger.log("File downloaded to: ${file.absolutePath}")

                // The check runs after both streams are closed, so it hashes the complete file; a
                // mismatch still reports the path, with an IOException as the error.
                if (verifyMd5(file, md5)) {
                    DownloadLogger.log("MD5 checksum is valid")
                    callback?.invoke(file.absolutePath, null)
                } else {
                    DownloadLogger.log("MD5 checksum does not match")
                    callback?.invoke(file.absolutePath, IOException("MD5 checksum does not match"))
                }
                }
            }
            } catch (e: IOException) {
                onFailure(call, e)
            }
        }

        /**
         * Hashes the file in 4 KB chunks and renders the 16-byte digest as 32 lowercase hex
         * characters, a byte of -1 becoming ff; the comparison ignores case. Any exception, such
         * as a missing file, yields false.
         */
        private fun verifyMd5(file: File, md5: String): Boolean {
            return try {
                val digest = MessageDigest.getInstance("MD5")
                val inputStream = FileInputStream(file)
                val buffer = ByteArray(4 * 1024)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    digest.update(buffer, 0, bytesRead)
                }
                inputStream.close()
                val md5Bytes = digest.digest()
                val calculatedMd5 = md5Bytes.joinToString("") { "%02x".format(it) }

                DownloadLogger.log("Expected MD5: $md5")
                DownloadLogger.log("Calculated MD5: $calculatedMd5")

                calculatedMd5.equals(md5, ignoreCase = true)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}

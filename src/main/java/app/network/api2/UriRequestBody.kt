/*
 * Streams a content URI as an OkHttp request body. Its length and MIME type come from UriInfo, and
 * its bytes come from the content resolver in writeTo. When a listener is set, the bytes pass
 * through a buffered forwarding sink that counts them and reports percentage progress.
 * contentLength queries UriInfo again on every call, including once when each progress sink is
 * created.
 */
package app.network.api2

import android.content.Context
import android.net.Uri
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import okio.source
import util.UriInfo

class UriRequestBody(
    private val context: Context,
    private val uri: Uri,
    private val listener: ProgressListener? = null,
    private val stepSize: Int = 1
) : RequestBody() {

    interface ProgressListener {
        fun onProgress(percent: Int, bytesWritten: Long, totalLength: Long)
    }

    /**
     * An unknown size is reported as -1.
     */
    override fun contentLength(): Long = UriInfo.getSize(context, uri) ?: -1

    override fun contentType(): MediaType? = UriInfo.getMimeType(context, uri)?.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        try {
            // A URI that cannot be opened yields an empty body. Errors are logged and
            // rethrown.
            val inputStream: InputStream = context.contentResolver.openInputStream(uri) ?: return
            inputStream.use {
                if (listener == null) {
                    // Without a listener the stream is copied straight into the sink, with no
                    // counting.
                    sink.writeAll(inputStream.source())
                } else {
                    val progressSink = ProgressForwardingSink(sink).buffer()
                    progressSink.writeAll(inputStream.source())
                    // The buffered wrapper holds bytes until it is flushed, so without this the
                    // tail of the data would never reach the real sink.
                    progressSink.flush()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            throw e
        }
    }

    private inner class ProgressForwardingSink(delegate: Sink) : ForwardingSink(delegate) {
        /**
         * The length is read once per write; if it is unknown (-1) or 0, percent stays 0 and no
         * progress is reported.
         */
        private val totalLength: Long = contentLength()
        private var bytesWritten: Long = 0
        private var lastPercent: Int = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            val percent = if (totalLength > 0) ((bytesWritten * 100) / totalLength).toInt() else 0
            // 进度变化超过 stepSize 时才回调
            if (percent - lastPercent > stepSize) {
                lastPercent = percent
                listener?.onProgress(percent, bytesWritten, totalLength)
            }
        }
    }
}

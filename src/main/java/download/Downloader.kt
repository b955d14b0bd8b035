package download

import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader

/**
 * Downloads through PRDownloader, handing every event of one download to a single [DownloadListener].
 * Returns the id that [cancel] takes.
 */
object Downloader {

    fun download(url: String, path: String, fileName: String, listener: DownloadListener): Int {
        return PRDownloader.download(url, path, fileName)
            .setOnStartOrResumeListener { listener.onStartOrResume() }
            .setOnProgressListener { listener.onProgress(it) }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    listener.onDownloadComplete()
                }

                override fun onError(error: Error) {
                    listener.onError(error)
                }
            })
    }

    fun cancel(downloadId: Int) {
        PRDownloader.cancel(downloadId)
    }
}

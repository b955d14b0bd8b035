package download

import com.downloader.Error
import com.downloader.Progress

/**
 * Events of one download started with [Downloader.download]; start and progress are optional.
 */
abstract class DownloadListener {
    open fun onStartOrResume() {}

    open fun onProgress(progress: Progress) {}

    abstract fun onDownloadComplete()

    abstract fun onError(error: Error)
}

/*
 * Detects newly saved screenshots from media-store change notifications. handleMediaContentChange
 * reads the newest image row off the main thread and checks it in order: its path must contain a
 * screenshot keyword, it must have been added after listening started and within the last two
 * minutes, and its size must fit the device's real screen in either orientation. A row that passes
 * goes to handleScreenShot, which debounces by 300 ms and hands the path to the current listener
 * on the main dispatcher. When the query returns no row and permission is missing, the whole check
 * runs again once permission is requested.
 */
package com.ixvatia.common.utils.screenshot

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale

object ScreenshotObserver {

    /**
     * Read only when the debounced job fires, so a listener replaced during the 300 ms delay
     * receives the pending path.
     */
    private var listener: ScreenshotCallback? = null

    fun setListener(listener: ScreenshotCallback?) {
        this.listener=listener
    }

    fun clearListener() {
        listener= null
    }

    /**
     * Written at the start of each handleMediaContentChange, before the size check reads it;
     * isSizeValid rejects everything while it is null.
     */
    private var screenSize:Point?=null

    private class RecentTimestampCache: LinkedHashMap<String, Long>(MAX_SIZE, LOAD_FACTOR, true){

        override fun removeEldestEntry(eldest: Map.Entry<String, Long>?): Boolean {
            return size > MAX_SIZE
        }

        companion object {
            const val MAX_SIZE: Int = 30
            const val LOAD_FACTOR: Float = 0.75F
        }
    }

    /**
     * Has no width or height columns, so on older versions getColumnIndex returns -1 for them and
     * readImageSize decodes the file header instead.
     */
    private val PROJECTION = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_ADDED
    )

    /**
     * Adds width and height so the size check can use the row directly without opening the file.
     */
    private val PROJECTION_Q = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT
    )

    /**
     * Matched as substrings of the lowercased full path, so a keyword in either the folder or the
     * file name is enough.
     */
    private val SCREENSHOT_KEYWORDS = arrayOf(
        "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
        "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
        "screen-cap", "screen cap"
    )

    /**
     * Two minutes in milliseconds (120000), compared against how long ago the image was added.
     */
    const val MAX_DELAY_MS = 2 * 60 * 1000

    /**
     * Returns rows sorted newest first by DATE_MODIFIED, capped at limit. On Q and later the sort
     * and limit go in a query-args Bundle; older versions append "limit N" to the sort-order
     * string. The caller must close the returned cursor.
     */
    fun queryMedia(contentUri: Uri, context: Context, limit: Int = 1): Cursor? {
        val cursor: Cursor? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val bundle = Bundle().apply {
                putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Images.Media.DATE_MODIFIED))
                putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            }
            context.contentResolver.query(contentUri, PROJECTION_Q, bundle, null)
        } else {
            context.contentResolver.query(contentUri, PROJECTION, null, null,
                "${MediaStore.Images.Media.DATE_MODIFIED} desc limit $limit")
        }
        return cursor
    }

    private fun decodeImageSize(path: String): Point {
        val options = BitmapFactory.Options()
        // Only the file header is read, so no pixels are allocated; if the file cannot be decoded,
        // outWidth and outHeight stay at -1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return Point(options.outWidth, options.outHeight)
    }

    /**
     * If the window service lookup or getRealSize throws, the exception is swallowed and the
     * already-created Point(0, 0) is returned rather than null.
     */
    private fun getRealScreenSize(context: Context): Point? {
        var size: Point? = null
        try {
            size = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealSize(size)
        } catch (e: Exception) {
        }
        return size
    }

    private fun getDateAddedMillis(cursor: Cursor, dateAddedIdx: Int): Long {
        // DATE_ADDED is stored in seconds; for example, 1,000 becomes 1,000,000 ms, the unit
        // System.currentTimeMillis uses.
        return cursor.getLong(dateAddedIdx) * 1000
    }

    private fun getDataString(cursor: Cursor, dataIdx: Int): String {
        // A null DATA value becomes an empty string, which isScreenshotPath then rejects.
        return cursor.getString(dataIdx) ?: ""
    }

    private var screenShotJob: Job? = null

    private fun readImageSize(
        cursor: Cursor,
        filePath: String,
        widthIdx: Int,
        heightIdx: Int
    ): Pair<Int?, Int?> {
        // A negative index means the column is missing from the projection, which is the case for
        // pre-Q queries.
        val needDecode = widthIdx < 0 || heightIdx < 0
        return if (needDecode) {
            val pt = decodeImageSize(filePath)
            Pair(pt.x as Int?, pt.y as Int?)
        } else {
            Pair(
                cursor.getInt(widthIdx) as Int?,
                cursor.getInt(heightIdx) as Int?
            )
        }
    }

    /**
     * Synchronized so that cancelling and replacing screenShotJob cannot interleave between IO
     * coroutines. Each call within 300 ms of the previous one cancels the pending delivery, so a
     * burst of change notifications delivers only the last path.
     */
    @Synchronized
    fun handleScreenShot(path: String?) {
        Timber.d("Screenshot>>>handleScreenShot")
        screenShotJob?.cancel()
        screenShotJob = CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            Timber.d("Screenshot>>>screenShotConfigListener:$listener")
            listener?.onScreenshotSaved(path)
        }
    }

    /**
     * Returns at once and does its work in a new IO coroutine; a null context ends that coroutine
     * before anything is queried.
     */
    fun handleMediaContentChange(contentUri: Uri, context: Context?, startListenTime: Long?) {
        val cWholeStart = System.currentTimeMillis()
        Timber.d("Screenshot>>>handleMediaContentChange start")
        CoroutineScope(Dispatchers.IO).launch {
            if (context == null) {
                Timber.d("context is null")
                return@launch
            }
            var tStart = System.currentTimeMillis()
            screenSize = getRealScreenSize(context)
            Timber.d("Screenshot>>>1、get screen size cost: ${System.currentTimeMillis() - tStart}ms")
            // 查询监听到媒体库更新的最新一条数据
            var cursor: Cursor? = null
            tStart = System.currentTimeMillis()
            try {
                cursor = queryMedia(contentUri, context)
                Timber.d("Screenshot>>>2、query cursor cost: ${System.currentTimeMillis() - tStart}ms")
            } catch (e: Exception) {
                Timber.d("Screenshot>>>3、query cursor failed, cost: ${System.currentTimeMillis() - tStart}ms")
            }
            // moveToFirst returns false for an empty result, and this branch is also skipped when
            // the query threw and cursor stayed null.
            if (cursor != null && cursor.moveToFirst()) {
                tStart = System.currentTimeMillis()
                val dataIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val dateIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                val widthIdx = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
                val heightIdx = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
                Timber.d("Screenshot>>>5、get column index cost: ${System.currentTimeMillis() - tStart}ms")
                tStart = System.currentTimeMillis()
                val data = getDataString(cursor, dataIdx)
                // The checks are nested, so the first one that fails logs its timing and stops the
                // rest; only a row passing all three reaches handleScreenShot.
                if (!isScreenshotPath(data)) {
                    Timber.d("Screenshot>>>6、process file path cost: ${System.currentTimeMillis() - tStart}ms")
                } else {
                    Timber.d("Screenshot>>>7、check file path cost: ${System.currentTimeMillis() - tStart}ms")
                    // 排除开始监听前或2分钟前的老截图
                    tStart = System.currentTimeMillis()
                    if (!isDateValid(getDateAddedMillis(cursor, dateIdx), startListenTime)) {
                        Timber.d("Screenshot>>>8、process date cost: ${System.currentTimeMillis() - tStart}ms")
                    } else {
                        Timber.d("Screenshot>>>9、check date cost: ${System.currentTimeMillis() - tStart}ms")
                        tStart = System.currentTimeMillis()
                        val sizePair = readImageSize(cursor, data, widthIdx, heightIdx)
                        val width = sizePair.first
                        val height = sizePair.second
                        if (!isSizeValid(width, height)) {
                            Timber.d("Screenshot>>>10、process size cost: ${System.currentTimeMillis() - tStart}ms")
                        } else {
                            Timber.d("Screenshot>>>11、check size cost: ${System.currentTimeMillis() - tStart}ms")
                            handleScreenShot(data)
                        }
                    }
                }
                // The cursor is closed only after every column read for this row is done,
                // including the width and height inside readImageSize.
                if (!cursor.isClosed) {
                    cursor.close()
                }
                Timber.d("Screenshot>>>13、total cost: ${System.currentTimeMillis() - cWholeStart}ms")
            } else {
                Timber.d("Screenshot>>>cannot move to first")
                cursor?.close()
                tStart = System.currentTimeMillis()
                // An empty or failed query is treated as a possible missing permission; after the
                // request, the callback reruns this method with the same arguments.
                val instance = ScreenshotListener.getInstance()
                if (!instance.isPermissionGranted()) {
                    instance.requestPermission {
                        handleMediaContentChange(contentUri, context, startListenTime)
                    }
                }
                Timber.d("Screenshot>>>4、check permission cost: ${System.currentTimeMillis() - tStart}ms")
            }
        }
    }

    private fun isScreenshotPath(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            Timber.d("Screenshot>>>error: path $path")
            return false
        }
        // Lowercasing makes the keyword match case-insensitive, so "Screenshot_1.png" matches
        // "screenshot".
        val lower = path.lowercase(Locale.getDefault())
        return SCREENSHOT_KEYWORDS.any { lower.contains(it) }
    }

    private fun isSizeValid(width: Int?, height: Int?): Boolean {
        val screen = screenSize
        if (screen == null || width == null || height == null) {
            return false
        }
        // With a 1080×2400 screen, a 2400×1080 landscape capture fails case 1 but passes case 2,
        // while 3000×1000 fails both.
        val validCase1 = width <= screen.x && height <= screen.y
        val validCase2 = height <= screen.x && width <= screen.y
        val valid = validCase1 || validCase2
        if (!valid) {
            Timber.d("Screenshot>>>error: size")
        }
        return valid
    }

    private fun isDateValid(dateAdded: Long?, startListenTime: Long?): Boolean {
        if (dateAdded != null && startListenTime != null) {
            val diff = System.currentTimeMillis() - dateAdded
            // Compared in whole seconds because dateAdded has only second precision;
            // startListenTime 5,500 ms and dateAdded 5,000 ms both become 5, so the check passes.
            val valid = dateAdded / 1000 >= startListenTime / 1000 &&
                    diff <= MAX_DELAY_MS
            if (valid) {
                return true
            }
        }
        Timber.d(
            "Screenshot>>>error: time doesn't match\n" +
                    "  dateAdded: $dateAdded \n" +
                    "  startListenTime: $startListenTime \n"
        )
        return false
    }
}

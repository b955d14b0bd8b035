/*
 * Turns a saved screenshot into a bordered bitmap and shows it in a share popup. register installs
 * the observer callback once, and only when LoginManager reports no login; the started flag then
 * gates startListening, stopListening and showSharePopup, which return early before it. A
 * screenshot path flows from the callback into a Main coroutine, through captureBitmap on IO, then
 * into the popup on the activity that ScreenshotListener holds.
 */
package com.ixvatia.common.utils.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.Px
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.login.manager.LoginManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object ScreenshotShareManager {

    private var started = false

    /**
     * Handed to each popup that is shown; may be null.
     */
    var listener: ScreenshotListener2? = null


    suspend fun captureBitmap(
        imagePath: String?,
        @Px borderWidth: Int = 0,
        borderColor: Int = Color.TRANSPARENT
    ): Bitmap? = withContext(Dispatchers.IO) {
        // Any failure, such as decodeFile returning null for an unreadable path, is printed and
        // yields null.
        return@withContext runCatching {
            val original = BitmapFactory.decodeFile(imagePath)

            // The border adds borderWidth to every side, so a 100x50 image with border 4 becomes
            // 108x58.
            val width = original.width + borderWidth * 2
            val height = original.height + borderWidth * 2
            val result = Bitmap.createBitmap(width, height, original.config ?: Bitmap.Config.ARGB_8888)

            val canvas = Canvas(result)

            // 绘制边框
            val paint = Paint().apply {
                color = borderColor
                style = Paint.Style.STROKE
                strokeWidth = borderWidth.toFloat()
            }
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // bitmap; with width 4 the rect spans 2..106 by 2..56.
            val rect = Rect(
                borderWidth / 2,
                borderWidth / 2,
                width - borderWidth / 2,
                height - borderWidth / 2
            )
            canvas.drawRect(rect, paint)

            // 绘制原图
            canvas.drawBitmap(
                original,
                Rect(0, 0, original.width, original.height),
                Rect(borderWidth, borderWidth, width - borderWidth, height - borderWidth),
                null
            )
            result
        }.onFailure { it.printStackTrace() }.getOrNull()
    }

    suspend fun showSharePopup(imagePath: String?) {
        if (!started) {
            return
        }
        Timber.Forest.d("Screenshot>>> start to show share popup")
        val bitmap = captureBitmap(imagePath)
        if (bitmap != null) {
            Timber.Forest.d("Screenshot>>> got bitmap, showing popup")
            // Nothing is shown when no context is held or the activity is no longer alive.
            val activity = ScreenshotListener.getInstance().getContext() ?: return
            if (!ActivityUtils.isActivityAlive(activity)) {
                return
            }
            ScreenshotSharePopupView.show(activity, bitmap, listener)
        } else {
            Timber.Forest.d("Screenshot>>> failed to get bitmap")
        }
    }


    fun register() {
        if (started) return
        if (LoginManager.isLoggedIn()) return

        started = true
        ScreenshotObserver.setListener(object : ScreenshotCallback() {
            override fun onScreenshotSaved(path: String?) {
                // Each screenshot launches its own coroutine; exceptions are caught and printed so
                // they do not escape it.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        Timber.Forest.d("Screenshot>>>screenshot path: $path")
                        if (!path.isNullOrEmpty()) {
                            showSharePopup(path)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    fun startListening(activity: Activity) {
        if (!started) return
        // Awaiting runs on IO so the caller is not blocked, and the activity is held only weakly.
        CoroutineScope(Dispatchers.IO).launch {
            Timber.Forest.d("Screenshot>>>startListening")
            ScreenshotListener.getInstance()
                .awaitStartListening(WeakReference<Activity>(activity))
        }
    }

    fun stopListening(activity: Activity) {
        if (!started) return
        try {
            Timber.Forest.d("Screenshot>>>stopListening")
            // Failures while stopping are printed rather than thrown.
            ScreenshotListener.getInstance().stopListening(WeakReference<Activity>(activity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

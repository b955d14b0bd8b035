/*
 * Sets up and launches an album picker. createWith passes any camera and media permissions that
 * are still denied to an optional callback. It then returns a new ImageSelector that is bound to
 * the AlbumSelector singleton and forwards the activity's pause and destroy events to it. The
 * instance's with methods write into that instance's config, while filter, callback, host view and
 * dialog state live in shared companion statics. Starter opens AlbumActivity or
 * AlbumDialogActivity with the max count and tips as extras, and cursor results reach the single
 * listener set through setListener.
 */
package com.ixvatia.imageselector

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.album.AlbumSelector
import app.selection.SelectionConfig
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.internal.entities.CaptureStrategy
import com.ixvatia.imageselector.ui.AlbumActivity
import com.ixvatia.imageselector.ui.AlbumDialogActivity
import media.callback.StringListCallback
import loader.CursorLoader
import java.util.Optional
import java.util.function.Consumer

/**
 * Configures the album selection and launches the album screens.
 */
class ImageSelector private constructor() : CursorLoader.Callbacks {
    private var listener: CursorListener? = null
    var config: SelectionConfig = SelectionConfig.newCleared()

    companion object {
        const val MAX_SELECT_COUNT_KEY = "max_select_count"
        const val TOP_TIPS_KEY = "topTips"
        const val GRID_SPAN_COUNT = 4

        @JvmStatic
        @JvmOverloads
        fun createWith(
            activity: FragmentActivity,
            callback: StringListCallback? = null,
        ): ImageSelector = createInternal(activity, callback)

        private fun createInternal(
            activity: FragmentActivity,
            callback: StringListCallback?,
        ): ImageSelector {
            val permissions = getPermissions(activity)
            // The callback fires only when it is non-null and at least one permission is missing.
            // Creation continues either way, so the caller must request the permissions itself.
            if (callback != null && permissions.isNotEmpty()) {
                callback.onResult(permissions)
            }
            StringBuilder().append("activity = ").append(activity)
            return ImageSelector().apply { attachTo(activity) }
        }

        // Covers media access only, without CAMERA, so this list differs from the one
        // getPermissions checks.
        val requiredPermissions: Array<String>
            get() = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            }

        val capturedUri: Uri?
            get() = AlbumSelector.getInstance().cameraUri()

        // Returns the denied entries in source order. For example, on API 33 with the camera
        // granted and both media permissions denied, the result is READ_MEDIA_IMAGES then
        // READ_MEDIA_VIDEO. An empty list means everything is granted.
        private fun getPermissions(context: Context): ArrayList<String> {
            val source = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                )
            } else {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            }
            val missingPermissions = ArrayList<String>()
            for (permission in source) {
                if (!permission.isNullOrEmpty() && isPermissionMissing(
                        context,
                        permission
                    )
                ) {
                    missingPermissions.add(permission)
                }
            }
            return missingPermissions
        }

        fun getImagePermission(): String =
            if (Build.VERSION.SDK_INT >= 33) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }

        // Only ON_PAUSE and ON_DESTROY reach AlbumSelector; other events and the source owner are
        // ignored.
        private fun onLifecycleEvent(
            source: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> AlbumSelector.getInstance().pause()
                Lifecycle.Event.ON_DESTROY -> AlbumSelector.getInstance().destroy()
                else -> {}
            }
        }

        // A permission counts as missing only when the check returns PERMISSION_DENIED.
        private fun isPermissionMissing(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(
                context,
                permission,
            ) == PackageManager.PERMISSION_DENIED

        fun clearSession() {
            AlbumSelector.getInstance().clearSession()
        }

        fun resumeSession() {
            AlbumSelector.getInstance().resumeSession()
        }

        // Hands the cursor and flag straight to the AlbumSelector singleton.
        fun applyCursor(cursor: Cursor?, isOne: Int) {
            AlbumSelector.getInstance().applyCursor(cursor, isOne)
        }

        // These are process-wide statics shared by every Starter and ImageSelector. The last
        // writer wins, and the held Views and callbacks stay referenced until reassigned;
        // hostView is also cleared when the activity owning its context is destroyed.
        var callback: Host? = null
        var filter: SelectionFilter? = null
        var hostView: View? = null
        var extraView: View? = null
        var dismissAction: (() -> Unit)? = null
        var dialogVisible: Boolean = false
    }

    /**
     * Only maxSelectCount and tips travel in the launch intent. The host view and callback are
     * written to the companion statics as soon as their setters run, even if launch is never
     * called.
     */
    class Starter(val context: Context) {
        /**
         * Defaults to a single selection unless withMaxSelectCount changes it.
         */
        var maxSelectCount: Int = 1
        var tips: String = StringUtils.getString(R.string.please_select_a_screenshot_of_the_chat)

        fun withMaxSelectCount(count: Int): Starter {
            maxSelectCount = count
            return this
        }

        fun withTips(tips: String): Starter {
            this.tips = tips
            return this
        }

        fun withHostView(view: View): Starter {
            // The destroy check compares by identity, so a view registered later is not cleared
            // when an earlier view's owner is destroyed. If the view's context is not a
            // LifecycleOwner, no observer is added and the view stays referenced.
            ImageSelector.hostView = view
            (view.context as? LifecycleOwner)?.lifecycle?.addObserver(
                LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && ImageSelector.hostView === view) {
                        ImageSelector.hostView = null
                    }
                })
            return this
        }

        fun withCallback(callback: Host?): Starter {
            ImageSelector.callback = callback
            return this
        }

        /**
         * Same as launch(false): opens the full-screen AlbumActivity.
         */
        fun show() {
            launch(false)
        }

        /**
         * dialogVisible is reset on every launch, before either screen starts.
         */
        fun launch(useDialog: Boolean = false) {
            dialogVisible = false
            if (useDialog) {
                context.startActivity(Intent(context, AlbumDialogActivity::class.java).apply {
                    if (context !is Activity) {
                        // Starting an activity from a non-Activity context needs NEW_TASK. The
                        // dialog path also adds CLEAR_TASK, which clears that task before the
                        // dialog opens.
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    putExtra(MAX_SELECT_COUNT_KEY, maxSelectCount)
                    putExtra(TOP_TIPS_KEY, tips)
                })
            } else {
                context.startActivity(Intent(context, AlbumActivity::class.java).apply {
                    if (context !is Activity) {
                        // Only NEW_TASK is added here, so an existing task is kept.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    putExtra(MAX_SELECT_COUNT_KEY, maxSelectCount)
                    putExtra(TOP_TIPS_KEY, tips)
                })
            }
        }
    }

    /**
     * Sets the shared static filter, so it replaces the filter for every selector, not just this
     * instance.
     */
    fun withFilter(filter: SelectionFilter?): ImageSelector {
        ImageSelector.filter = filter
        return this
    }

    /**
     * These with methods change only this instance's config and return this for chaining; each
     * call overwrites the value set before it.
     */
    fun withCameraEnabled(enabled: Boolean): ImageSelector {
        config.captureEnabled = enabled
        return this
    }

    fun withCropEnabled(enabled: Boolean): ImageSelector {
        config.enabled = enabled
        return this
    }

    /**
     * The count is stored in config.selectionLimit.
     */
    fun withColumnCount(count: Int): ImageSelector {
        config.selectionLimit = count
        return this
    }

    /**
     * The flag is stored in config.singleSelect.
     */
    fun withPreviewEnabled(enabled: Boolean): ImageSelector {
        config.singleSelect = enabled
        return this
    }

    /**
     * The same captureStrategy field is shared with withVideoCapture, so whichever of the two runs
     * last sets it.
     */
    fun withImageCapture(
        launcher: ActivityResultLauncher<Uri>?,
        captureStrategy: CaptureStrategy?,
    ): ImageSelector {
        config.apply {
            cameraImageLauncher = launcher
            this.captureStrategy = captureStrategy
        }
        return this
    }

    fun withVideoEnabled(enabled: Boolean): ImageSelector {
        config.showCamera = enabled
        return this
    }

    fun withVideoCapture(
        launcher: ActivityResultLauncher<Uri>?,
        captureStrategy: CaptureStrategy?,
    ): ImageSelector {
        config.apply {
            cameraVideoLauncher = launcher
            this.captureStrategy = captureStrategy
        }
        return this
    }

    /**
     * A null set is stored as null in config.selectedItems.
     */
    fun withMimeTypes(mimeTypes: Set<MimeType>?): ImageSelector {
        config.selectedItems = mimeTypes
        return this
    }

    /**
     * If a listener is set, a reset reaches it as onCursorReady with a null cursor; with no
     * listener, nothing happens.
     */
    override fun onLoadReset(type: CursorLoader.AdEventCallback?) {
        Optional.ofNullable<CursorListener?>(this.listener)
            .ifPresent(Consumer { cursorListener: CursorListener? ->
                cursorListener!!.onCursorReady(type, null)
            })
    }

    /**
     * Passes the loaded cursor on to the listener, if there is one. The cursor is not closed here.
     */
    override fun onLoadFinished(
        type: CursorLoader.AdEventCallback?,
        cursor: Cursor?,
    ) {
        Optional.ofNullable<CursorListener?>(this.listener)
            .ifPresent(Consumer { cursorListener: CursorListener? ->
                cursorListener!!.onCursorReady(type, cursor)
            })
    }

    interface CursorListener {
        fun onCursorReady(
            adEvent: CursorLoader.AdEventCallback?,
            cursor: Cursor?,
        )
    }

    /**
     * Unbinds the AlbumSelector singleton before storing the new listener; nothing in this method
     * binds it again.
     */
    fun setListener(listener: CursorListener?) {
        AlbumSelector.getInstance().unbind()
        this.listener = listener
    }

    /**
     * Each call binds the singleton to this activity and adds another lifecycle observer.
     * createInternal already calls it once, so calling it again makes pause and destroy forward
     * twice.
     */
    fun attachTo(activity: FragmentActivity) {
        AlbumSelector.getInstance().bind(activity, this)
        activity.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            onLifecycleEvent(
                source,
                event
            )
        })
    }


    /**
     * Implementers must supply onAlbumsSelected; onResume and onDestroy default to doing nothing.
     */
    interface Host {
        /**
         * onDismiss is handed to the implementer so it can close the picker once it has handled
         * the albums.
         */
        fun onAlbumsSelected(
            activity: Activity,
            albums: java.util.ArrayList<AlbumFile>?,
            onDismiss: () -> Unit,
        )

        fun onResume() {}
        fun onDestroy() {}
    }
}

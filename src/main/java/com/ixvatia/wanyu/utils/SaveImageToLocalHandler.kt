/*
 * Share channel that saves the shared image to device storage instead of sending it anywhere.
 * shareImage waits for mImageHelper.prepareImage, then either copies a local file or saves a
 * bitmap. Before either save it asks for storage permission where the OS version needs it. The
 * save runs in a coroutine, and the outcome is reported once through shareResultCallBack. Text,
 * web page, video and audio requests all go to shareOther, which hands them to the base class.
 */
package com.ixvatia.wanyu.utils

import unnamed.ImageSaveHelper
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixvatia.common.R
import com.ixvatia.share.base.channel.base.ParamDispatchShareChannel
import com.ixvatia.share.base.params.BaseShareParam
import com.ixvatia.share.base.params.ShareParamAudio
import com.ixvatia.share.base.params.ShareParamImage
import com.ixvatia.share.base.params.ShareParamText
import com.ixvatia.share.base.params.ShareParamVideo
import com.ixvatia.share.base.params.ShareParamWebPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import share.config.ShareChannelConfig
import app.notification.ShareImage2
import share.error.ShareException
import timber.log.Timber

/**
 * 保存到本地通道（本地保存图片）
 * 仅负责本地写入与权限申请。
 */
@Keep
class SaveImageToLocalHandler(
    context: Activity?,
    shareBuilder: ShareImage2?,
    channelConfig: ShareChannelConfig?
) : ParamDispatchShareChannel(context, shareBuilder, channelConfig) {

    override fun init(keys: MutableMap<String, String>?) {
        // 不需要初始化操作
    }

    /**
     * 获取协程作用域，用于绑定生命周期
     */
    private fun lifecycleScope(): CoroutineScope {
        // A ComponentActivity's lifecycleScope cancels the save when that activity is destroyed;
        // otherwise a new MainScope runs it on the main thread, not bound to any activity.
        return if (context is ComponentActivity) {
            (context as ComponentActivity).lifecycleScope
        } else {
            MainScope()
        }
    }

    /**
     * block receives true only when saving may proceed.
     */
    private fun requestPermissions(block: (Boolean) -> Unit) {
        // From Android 10 (Q) on, WRITE_EXTERNAL_STORAGE is not requested and the save proceeds at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            block(true)
            return
        }
        // context may be null or not an Activity; the current top activity then hosts the
        // permission request.
        val permissionActivity = context as? Activity ?: ActivityUtils.getTopActivity()
        // With no activity to host the request, it is reported as denied.
        if (permissionActivity == null) {
            block(false)
            return
        }
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        XXPermissions.with(permissionActivity).permission(permission)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>, allGranted: Boolean) {
                    // If only part of the request is granted, allGranted is false and the save is
                    // refused.
                    block(allGranted)
                }

                override fun onDenied(permissions: MutableList<String?>, doNotAskAgain: Boolean): Boolean {
                    // Denial is reported to block before the answer is returned to the permission
                    // library.
                    block(false)
                    return !doNotAskAgain
                }

                // String resources the permission library shows to explain the storage request and
                // the denial.
                override fun onLaunchMsg(permissions: MutableList<String?>?): Int {
                    return R.string.permissions_storage_image
                }

                override fun onDeniedMsg(permissions: MutableList<String?>?, doNotAskAgain: Boolean): Int {
                    return R.string.permissions_storage_image_denied
                }
            })
    }

    override fun shareOther(params: BaseShareParam?) {
        super.shareOther(params)
    }

    override fun shareText(params: ShareParamText?) {
        shareOther(params)
    }

    override fun shareImage(params: ShareParamImage) {
        // The branches below run only after prepareImage calls back.
        mImageHelper.prepareImage(params) {
            val normalImageObj = params.image
            // A local file with a non-empty path is checked first, so it wins over a bitmap when
            // both are present.
            if (normalImageObj.isLocalImage && !normalImageObj.localPath.isNullOrEmpty()) {
                requestPermissions { granted ->
                    if (!granted) {
                        shareResultCallBack?.onError(
                            channelName(),
                            ShareException("没有存储权限，无法保存图片")
                        )
                        // Leaves only this lambda; the error has already been sent, so no save is
                        // started.
                        return@requestPermissions
                    }

                    lifecycleScope().launch {
                        // result.success chooses between onSuccess and onError; result.error
                        // supplies the message.
                        val result = ImageSaveHelper.from(context).copyFile(normalImageObj.localPath)
                        Timber.d("saveResult: $result")
                        if (result.success) {
                            shareResultCallBack?.onSuccess(channelName())
                        } else {
                            shareResultCallBack?.onError(
                                channelName(),
                                ShareException(result.error?.message ?: "保存图片失败")
                            )
                        }
                    }
                }
            } else if (normalImageObj.isBitmapImage && normalImageObj.bitmap != null) {
                requestPermissions { granted ->
                    if (!granted) {
                        shareResultCallBack?.onError(channelName(), ShareException("没有存储权限，无法保存图片"))
                        return@requestPermissions
                    }
                    lifecycleScope().launch {
                        // Same flow as the file branch, but the in-memory bitmap is written
                        // instead.
                        val result = ImageSaveHelper.from(context).saveBitmap(normalImageObj.bitmap)
                        Timber.d("saveResult: $result")
                        if (result.success) {
                            shareResultCallBack?.onSuccess(channelName())
                        } else {
                            shareResultCallBack?.onError(
                                channelName(),
                                ShareException(result.error?.message ?: "保存图片失败")
                            )
                        }
                    }
                }
            } else {
                // Neither a usable local path nor a bitmap: reported as an error without asking
                // for permission.
                shareResultCallBack?.onError(channelName(), ShareException("图片参数错误，无法保存图片"))
            }
        }
    }

    override fun shareWebPage(params: ShareParamWebPage?) {
        shareOther(params)
    }

    override fun shareVideo(params: ShareParamVideo?) {
        shareOther(params)
    }

    override fun shareAudio(params: ShareParamAudio?) {
        shareOther(params)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // 不需要处理 onActivityResult
    }
}

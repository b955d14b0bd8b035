/*
 * Shows a card bitmap handed over through a companion field, sized to the image view's width, then
 * captures the shown layout as one bitmap and saves it to storage, with a toast for success or
 * failure before closing. The caller must set cardBitmap before start. initViews posts
 * showShareCard until after layout, which captures the layout, checks write permission, saves and
 * always finishes. Opening and closing transitions are both turned off, and the bitmap is recycled
 * and cleared when the activity is destroyed.
 */
package com.ixvatia.feed.ui.share

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.common.R as CommonR
import com.ixvatia.common.utils.ViewBitmapCapture
import com.ixvatia.feed.R
import com.ixvatia.feed.databinding.ActivityCardShareViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.util2.ToastUtils2
import app.util2.show
import unnamed.ImageSaveHelper

class ShareCardImageActivity : CommBindActivity<ActivityCardShareViewBinding>() {

    companion object {

        /**
         * Read once in showShareCard and cleared in onDestroy; being in the companion, it is
         * shared by every instance of this activity.
         */
        var cardBitmap: Bitmap? = null

        fun start(context: Activity) {
            val intent = Intent(context, ShareCardImageActivity::class.java)
            context.startActivity(intent)
            // Zero resource ids remove the opening animation; finish does the same for closing.
            context.overridePendingTransition(0, 0)
        }
    }

    private fun requestPermissions(block: (Boolean) -> Unit) {
        // From Android 10 (Q) on, no runtime storage permission is requested, and the block gets
        // true right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            block(true)
            return
        }
        XXPermissions.with(this)
            .permission(permission.WRITE_EXTERNAL_STORAGE)
            .request(PermissionCallback(block))
    }

    /**
     * Turns the permission library's callbacks into calls to the one boolean block.
     */
    class PermissionCallback(val block: (Boolean) -> Unit) : OnPermissionCallback {
        override fun onGranted(permissions: List<String>, doNotAskAgain: Boolean) {
            block(doNotAskAgain)
        }

        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean): Boolean {
            block(false)
            return !doNotAskAgain
        }

        override fun onDeniedMsg(permissions: List<String>?, doNotAskAgain: Boolean): Int {
            return R.string.feed_permissions_file_denied
        }

        override fun onLaunchMsg(permissions: List<String>?): Int {
            return R.string.feed_permissions_file
        }
    }

    override fun initViews() {
        setupStatusBar()
        // Posting waits until layout has run, so ivContent.width is measured; before that it is 0
        // and the computed height would be 0 too.
        getBinding().root.post {
            showShareCard()
        }
    }

    private fun showShareCard() {
        cardBitmap?.let {
            //调整内容图大小
            val contentLayoutParams = getBinding().ivContent.layoutParams as ViewGroup.LayoutParams
            val w = it.width
            val h = it.height
            // Keeps the bitmap's aspect ratio: a 1080x1920 bitmap gives scale about 1.78, so a
            // view 900 wide gets height 1600.
            val scale = h.toFloat() / w
            contentLayoutParams.height = (getBinding().ivContent.width * scale).toInt()
            getBinding().ivContent.layoutParams = contentLayoutParams
            getBinding().ivContent.setImageBitmap(it)
        }
        //显示分享底部栏
        lifecycleScope.launch(Dispatchers.Main) {
            getBinding().shareBottomLayout.show()
            //获取当前页面的合成图
            val bitmap = ViewBitmapCapture.captureViewOnMainThread(getBinding().shareRootLayout)
            // If the capture fails, the failure toast shows and the screen closes without asking
            // for permission.
            if (bitmap == null) {
                ToastUtils2.show(this@ShareCardImageActivity, CommonR.string.feed_share_save_image_fail_msg)
                finish()
                return@launch
            }
            //获取权限
            requestPermissions { permissionGranted ->
                if (permissionGranted) {
                    // Saving runs in its own coroutine on lifecycleScope; success and failure both
                    // end in finish.
                    lifecycleScope.launch {
                        //保存图片
                        val saveResult = ImageSaveHelper.from(this@ShareCardImageActivity)
                            .saveBitmap(bitmap)
                        val message = "saveResult: $saveResult"
                        if (!message.isBlank()) {
                            Timber.d(message)
                        }
                        //通知
                        if (saveResult.success) {
                            ToastUtils2.show(this@ShareCardImageActivity, CommonR.string.feed_share_save_image_suc_msg)
                        } else {
                            ToastUtils2.show(this@ShareCardImageActivity, CommonR.string.feed_share_save_image_fail_msg)
                        }
                        //关闭
                        finish()
                    }
                } else {
                    ToastUtils2.show(this@ShareCardImageActivity, CommonR.string.feed_share_save_image_fail_msg)
                    finish()
                }
            }
        }
    }

    override fun finish() {
        hideSoftInput()
        super.finish()
        // Called after super.finish so the closing transition is replaced with no animation.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // A bitmap that is already recycled is left as it is; setting the field to null keeps a
        // later screen from showing a recycled bitmap.
        if (cardBitmap != null && cardBitmap!!.isRecycled.not()) {
            cardBitmap?.recycle()
            cardBitmap = null
        }
        super.onDestroy()
    }
}

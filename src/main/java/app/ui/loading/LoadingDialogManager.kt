/*
 * Manages a loading dialog that callers can show, update and close from anywhere, holding only a
 * weak reference to its view. show reuses a still-held view that passes its C() check, otherwise
 * builds a LoadingDialogView and attaches it through a_2, then locks the dialog against Back and
 * outside touches once the view's posted task runs. An optional timer on a per-show main-thread
 * Handler closes the dialog and runs the callback; closing the dialog clears that Handler's
 * pending tasks.
 */
package app.ui.loading

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import app.util2.setGone
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.common.R
import com.ixvatia.common.view.loading.LoadingDialogView
import io.a_2
import java.lang.ref.WeakReference

/**
 * 加载弹窗管理器（Object 封装，方便外部调用）
 */
object LoadingDialogManager {
    // 持有弹窗实例，避免内存泄漏
    private var dialogRef: WeakReference<LoadingDialogView>? = null

    fun interface DismissCallback {
        fun onFinished()
    }

    fun show(
        context: Context? = null,
        text: String? = null,
        autoDismissSeconds: Int = -1,
        dismissCallback: DismissCallback? = null,
        animation: Boolean = false
    ): LoadingDialogView? {
        if (dialogRef != null && dialogRef!!.get() != null && dialogRef!!.get()!!.C()) {
            return dialogRef!!.get()
        }

        // Falls back to ActivityUtils.getTopActivity(). When both are null, nothing is shown and null is returned.
        var realContent =
            context ?: com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return null
        // 初始化加载视图
        val loadingDialogView = LoadingDialogView(realContent)

        // 设置加载文案
        loadingDialogView.setLoadingText(text)
        if (animation.not()) loadingDialogView.U()

        // 配置弹窗属性并绑定加载视图
        a_2.b_2(realContent)
            .y0(ColorUtils.getColor(R.color.color_01000000))
            .o0(ColorUtils.getColor(R.color.transparent))
            .I(false)
            .f0(true)
            .H(false)
            .r(loadingDialogView)
        loadingDialogView.L()

        // 主线程处理弹窗展示后的配置
        val mainHandler = Handler(Looper.getMainLooper())
        // 配置 Dialog 核心属性（需在弹窗显示后执行）
        loadingDialogView.post {
            // Posted to the view's queue rather than called directly; configureDialog returns
            // without effect when the view's dialog is still null.
            configureDialog(
                dialogView = loadingDialogView,
                mainHandler = mainHandler
            )
        }

        // Zero or negative disables the timer; for example 3 schedules the close 3000 ms later.
        if (autoDismissSeconds > 0) {
            mainHandler.postDelayed({
                dismissAndNotify(dismissCallback)
            }, (autoDismissSeconds * 1000L))
        }
        dialogRef = WeakReference(loadingDialogView)
        return loadingDialogView
    }

    /**
     * 配置 Dialog 行为
     * @param dialogView 加载弹窗视图
     * @param mainHandler 主线程 Handler（用于移除延迟任务）
     */
    private fun configureDialog(
        dialogView: LoadingDialogView,
        mainHandler: Handler
    ) {
        // 获取弹窗对应的 Dialog 对象
        val dialog = dialogView.n ?: return

        // 拦截返回键
        dialog.setOnKeyListener { _, _, event ->
            // 监听返回键（KEYCODE_BACK），拦截不处理
            event.keyCode == KeyEvent.KEYCODE_BACK
        }

        // 禁止取消及点击外部取消
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // 弹窗销毁时，清理 Handler 避免内存泄漏
        dialog.setOnDismissListener {
            // Removing everything on this show's own Handler cancels a pending auto-dismiss, so
            // the callback does not fire after an earlier close.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }


    /**
     * The callback runs even when nothing was still held to dismiss.
     */
    private fun dismissAndNotify(dismissCallback: DismissCallback?) {
        dismiss()
        dismissCallback?.onFinished()
    }

    fun dismiss() {
        if (isShowing()) {
            dialogRef!!.get()?.let {
                it.setGone()
                it.o()
            }
        }
    }

    /**
     * True while the weak reference still holds the view; dismiss does not clear dialogRef, so
     * this can stay true after closing until the view is collected.
     */
    fun isShowing() = dialogRef?.get() != null

    fun updateLoadingText(text: String?) {
        if (isShowing()) {
            dialogRef!!.get()!!.let {
                if (it.C()) it.setLoadingText(text)
            }
        }
    }

    fun setCancelable(cancelable: Boolean) {
        if (isShowing()) {
            dialogRef!!.get()!!.n.setCancelable(cancelable)
        }
    }
}

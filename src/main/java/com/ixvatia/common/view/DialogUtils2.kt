/*
 * Builds an AlertDialog from a DialogBuilder on a shared inflated layout, filling title, content,
 * an optional custom view and up to two buttons, and hiding each part that is absent or empty.
 * createDialog returns the dialog without showing it. show3 wraps creation and show in a
 * try/catch, so a failure is only logged and no dialog appears. Each button click goes through a
 * private handler that may dismiss first and then runs the button's own listener, swallowing any
 * exception it throws.
 */
package com.ixvatia.common.view

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixvatia.common.R
import com.ixvatia.common.databinding.ViewCommonDialogBinding
import com.ixvatia.common.utils.ScreenSizeUtils
import app.util2.setGone
import app.util2.show
import timber.log.Timber

object DialogUtils2 {

    /**
     * 创建自定义 Dialog 实例
     */
    fun createDialog(
        context: Context,
        builder: DialogBuilder,
        customView: View? = null
    ): AlertDialog {
        val inflater = LayoutInflater.from(context)
        val dialogBinding = ViewCommonDialogBinding.inflate(inflater)

        // A null cancelable is treated as true here, so the back key can close the dialog unless
        // cancelable is explicitly false.
        val dialog = AlertDialog.Builder(context, R.style.CommonDialogStyle)
            .setView(dialogBinding.root)
            .setCancelable(builder.cancelable ?: true)
            .create()

        // Width is the screen width minus 60dp on each side, capped at 270dp. At density 3 on a
        // 1080px screen that is 1080 - 360 = 720px, under the 810px cap. On a 1440px screen it is
        // 1080px, so the cap gives 810px.
        val paddingPx = SizeUtils.dp2px(60f)
        val maxWidthPx = SizeUtils.dp2px(270f)
        val screenWidth = ScreenSizeUtils.getScreenWidth(context) - 2 * paddingPx
        dialog.window?.setLayout(
            minOf(screenWidth, maxWidthPx),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Tapping outside never closes the dialog, whatever cancelable says; only the back key
        // follows that flag.
        dialog.setCanceledOnTouchOutside(false)

        // ========== 设置内容 ==========

        // 标题
        if (builder.title.isNullOrEmpty().not()) {
            dialogBinding.tvDialogTitle.text = builder.title
            dialogBinding.tvDialogTitle.show()
        } else {
            dialogBinding.tvDialogTitle.setGone()
        }

        // 内容
        if (builder.content.isNullOrEmpty().not()) {
            dialogBinding.tvDialogContent.text = builder.content
            dialogBinding.tvDialogContent.show()
        } else {
            dialogBinding.tvDialogContent.setGone()
        }

        if (customView != null) {
            // The custom view is added below the text views. A view that already has a parent
            // makes addView throw, which show3 catches.
            dialogBinding.contentContainer.addView(customView)
        }

        // ========== 按钮逻辑 ==========

        // 第一个按钮
        val firstBtn = builder.firstBtn
        if (firstBtn != null) {
            dialogBinding.btDialogFirst.show()
            dialogBinding.btDialogFirst.text = firstBtn.getCharText()
            // getColorRes must return a color resource id, which ColorUtils resolves to a color
            // value.
            dialogBinding.btDialogFirst.setTextColor(ColorUtils.getColor(firstBtn.getColorRes()))
            dialogBinding.btDialogFirst.setOnClickListener { v ->
                onFirstButtonClick(builder, dialog, firstBtn, v)
            }
        } else {
            dialogBinding.btDialogFirst.setGone()
        }

        // 第二个按钮
        val secondBtn = builder.secondBtn
        if (secondBtn != null) {
            dialogBinding.btDialogSecond.show()
            // The vertical divider appears only together with the second button.
            dialogBinding.vLineVertical.show()
            dialogBinding.btDialogSecond.text = secondBtn.getCharText()
            dialogBinding.btDialogSecond.setTextColor(ColorUtils.getColor(secondBtn.getColorRes()))
            dialogBinding.btDialogSecond.setOnClickListener { v ->
                onSecondButtonClick(dialog, secondBtn, v)
            }
        } else {
            dialogBinding.btDialogSecond.setGone()
            dialogBinding.vLineVertical.setGone()
        }

        return dialog
    }

    /**
     * 处理第一个按钮点击事件
     */
    private fun onFirstButtonClick(
        builder: DialogBuilder,
        dialog: AlertDialog,
        firstBtn: DialogButton,
        v: View
    ) {
        try {
            // Only an exact true dismisses here, so a false or null cancelable leaves the dialog
            // open and the listener decides whether to close it.
            if (builder.cancelable == true) {
                dialog.dismiss()
            }
            // The listener runs after any dismiss, so it can open another dialog without stacking
            // on this one.
            firstBtn.getClickListener()?.onClick(v)
        } catch (e: Exception) {
            // Exceptions from the listener are printed and dropped, so a failing callback does not
            // propagate out of the click handler.
            e.printStackTrace()
        }
    }

    /**
     * 处理第二个按钮点击事件
     */
    private fun onSecondButtonClick(
        dialog: AlertDialog,
        secondBtn: DialogButton,
        v: View
    ) {
        try {
            // The second button always dismisses, unlike the first, regardless of cancelable.
            dialog.dismiss()
            secondBtn.getClickListener()?.onClick(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示 Dialog（支持自定义内容区域）
     */
    fun show3(
        context: Context,
        builder: DialogBuilder,
        customView: View? = null
    ) {
        try {
            val dialog = createDialog(context, builder, customView)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("WxbDialogUtils show dialog error:" + e.message)
        }
    }
}

/*
 * Shows dialogs either through the a_2 builder chain or through AppCompat AlertDialog. The popup
 * variants (showPopup, showAlert, showConfirmDialog) share one shape: a cancel callback wrapping
 * the caller's OnCancelListener, the cancelable flag and a shadow color from
 * color_dialog_shadow_bg. They then pass title, content, button texts and two lambdas that forward
 * to the private fire helpers, and end in L(). The AlertDialog variants use ThemeAlertDialog and
 * show at once, and no method here keeps state between calls.
 */
package com.ixvatia.common.view

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.common.R
import io.a_2
import com.lxj.xpopup.enums.PopupPosition as d
import no.j_2

@Suppress("MemberVisibilityCanBePrivate")
object DialogUtils {
    /**
     * Each fire helper calls the caller's listener with a null DialogInterface and which = 0, so a
     * listener must not use the dialog argument and cannot tell the buttons apart by which. The
     * negative helpers skip a null listener.
     */
    private fun firePositiveFromPopup(
        positiveBtnListener: DialogInterface.OnClickListener
    ) {
        positiveBtnListener.onClick(null, 0)
    }

    private fun fireNegativeFromPopup(
        negativeBtnListener: DialogInterface.OnClickListener?
    ) {
        negativeBtnListener?.onClick(null, 0)
    }

    /**
     * Same call as the popup pair; showAlert routes its buttons through this pair.
     */
    private fun firePositiveFromHelper(
        positiveBtnListener: DialogInterface.OnClickListener
    ) {
        positiveBtnListener.onClick(null, 0)
    }

    private fun fireNegativeFromHelper(
        negativeBtnListener: DialogInterface.OnClickListener?
    ) {
        negativeBtnListener?.onClick(null, 0)
    }

    /**
     * Used only by showConfirmDialog, with the same null dialog and which = 0.
     */
    private fun firePositiveFromConfirm(
        positiveBtnListener: DialogInterface.OnClickListener
    ) {
        positiveBtnListener.onClick(null, 0)
    }

    private fun fireNegativeFromConfirm(
        negativeBtnListener: DialogInterface.OnClickListener?
    ) {
        negativeBtnListener?.onClick(null, 0)
    }

    /**
     * Takes ready-made strings rather than resource ids and is the only popup variant that returns
     * the built BasePopupView, so the caller can keep a reference to it; content may be null.
     */
    fun showPopup(
        context: Context,
        title: String,
        content: String? = null,
        positiveBtnText: String,
        positiveBtnListener: DialogInterface.OnClickListener,
        negativeBtnText: String,
        negativeBtnListener: DialogInterface.OnClickListener? = null,
        cancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = false
    ) : BasePopupView {
       // The o call receives the negative text before the positive text but the positive lambda
       // before the negative one; the trailing false and 0 are the same in every popup variant.
       return a_2.b_2(context)
            .x0(CustomDialogCancelCallback(cancelListener))
            .j0(cancelable)
            .o0(ColorUtils.getColor(R.color.color_dialog_shadow_bg))
            .o(
                title,
                content,
                negativeBtnText,
                positiveBtnText,
                { firePositiveFromPopup(positiveBtnListener) },
                { fireNegativeFromPopup(negativeBtnListener) },
                false,
                0
            )
            .L()
    }


    /**
     * The title comes from a resource id: a titleRes of 0 or less passes null as the title, e.g.
     * showAlert(ctx, 0, ...) gives no title string. Button texts default to common_dialog_ok and
     * common_dialog_cancel and are resolved through StringUtils.getString.
     */
    fun showAlert(
        context: Context,
        titleRes: Int,
        message: String? = null,
        positiveTextRes: Int = R.string.common_dialog_ok,
        positiveBtnListener: DialogInterface.OnClickListener,
        negativeTextRes: Int = R.string.common_dialog_cancel,
        negativeBtnListener: DialogInterface.OnClickListener? = null,
        cancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = false
    ) {
        // Unlike showPopup, nothing is returned, so the caller gets no handle to the popup.
        a_2.b_2(context)
            .x0(AlertDialogCancelCallback(cancelListener))
            .j0(cancelable)
            .o0(ColorUtils.getColor(R.color.color_dialog_shadow_bg))
            .o(
                if (titleRes > 0) StringUtils.getString(titleRes) else null,
                message,
                StringUtils.getString(negativeTextRes),
                StringUtils.getString(positiveTextRes),
                { firePositiveFromHelper(positiveBtnListener) },
                { fireNegativeFromHelper(negativeBtnListener) },
                false,
                0
            )
            .L()
    }

    /**
     * Because of setCancelable(false), back presses and outside taps don't close it, so the user
     * can leave only through the single positive button. Its listener then gets the real dialog
     * and BUTTON_POSITIVE.
     */
    fun showSimpleDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes positiveTextRes: Int = R.string.common_dialog_ok,
        positiveBtnListener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context, R.style.ThemeAlertDialog)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setCancelable(false)
            .setPositiveButton(positiveTextRes, positiveBtnListener)
            .create()
            .show()
    }

    /**
     * Lists the entries of an array resource; the listener's which argument is the index of the
     * tapped item, and a tap also dismisses the dialog. The dialog stays cancelable.
     */
    fun showListDialog(
        context: Context,
        itemsRes: Int,
        positiveBtnListener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context, R.style.ThemeAlertDialog)
            .setItems(itemsRes, positiveBtnListener)
            .create()
            .show()
    }

    /**
     * Same list dialog built from an in-memory array; an empty array shows a dialog with no items.
     */
    fun showListDialog(
        context: Context,
        items: Array<String>,
        positiveBtnListener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context, R.style.ThemeAlertDialog)
            .setItems(items, positiveBtnListener)
            .create()
            .show()
    }

    fun showConfirmDialog(
        context: Context,
        title: String,
        content: String? = null,
        positiveTextRes: Int = R.string.common_dialog_ok,
        positiveBtnListener: DialogInterface.OnClickListener,
        negativeTextRes: Int = R.string.common_dialog_cancel,
        negativeBtnListener: DialogInterface.OnClickListener? = null,
        cancelListener: DialogInterface.OnCancelListener? = null,
        popupPosition: d? = null,
        @ColorRes iconRes:Int? = null,
        cancelable: Boolean = false
    ) {
        a_2.b_2(context)
            .x0(ConfirmDialogCancelCallback(cancelListener))
            .j0(cancelable)
            .o0(ColorUtils.getColor(R.color.color_dialog_shadow_bg))
            .o(
                title,
                content,
                StringUtils.getString(negativeTextRes),
                StringUtils.getString(positiveTextRes),
                { firePositiveFromConfirm(positiveBtnListener) },
                { fireNegativeFromConfirm(negativeBtnListener) },
                false,
                0
            ).U(popupPosition)
            .also {
                if (iconRes != null) {
                    it.X(ColorUtils.getColor(iconRes))
                }
            }
            .L()
    }

    /**
     * Each cancel callback runs the base c first, then notifies cancelListener with a null dialog;
     * with a null listener it acts like the base class alone. The three classes differ only in
     * which show method creates them.
     */
    class ConfirmDialogCancelCallback(
        private val cancelListener: DialogInterface.OnCancelListener?
    ) : j_2() {
        /**
         * super.c stays first so the base handling finishes before the caller's listener runs.
         */
        override fun c(popupView: BasePopupView?) {
            super.c(popupView)
            cancelListener?.onCancel(null)
        }
    }

    /**
     * Created only by showAlert.
     */
    class AlertDialogCancelCallback(
        private val cancelListener: DialogInterface.OnCancelListener?
    ) : j_2() {
        override fun c(popupView: BasePopupView?) {
            super.c(popupView)
            cancelListener?.onCancel(null)
        }
    }

    /**
     * Created only by showPopup.
     */
    class CustomDialogCancelCallback (
        private val cancelListener: DialogInterface.OnCancelListener?
    ) : j_2() {
        override fun c(popupView: BasePopupView?) {
            super.c(popupView)
            cancelListener?.onCancel(null)
        }
    }
}

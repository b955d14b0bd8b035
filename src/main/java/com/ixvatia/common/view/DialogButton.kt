package com.ixvatia.common.view

import android.view.View

/** A button of the common dialog (DialogUtils2): its text, text colour and click listener. */
interface DialogButton {
    fun getCharText(): CharSequence
    fun getColorRes(): Int
    fun getClickListener(): View.OnClickListener?
}

/*
 * Mutable value holder that hands its text, color resource id and optional click listener to
 * callers through the DialogButton getters.
 */
package com.ixvatia.common.view

import android.view.View
import com.ixvatia.common.R

data class DialogBtn(
    var text: CharSequence="",
    var textColorRes: Int = R.color.black,
    var onClick: View.OnClickListener? = null
) : DialogButton {
    override fun getCharText() = text
    override fun getColorRes() = textColorRes
    override fun getClickListener() = onClick
}

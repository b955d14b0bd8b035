package com.ixvatia.common.utils.screenshot

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row of share channels at the bottom of a share page. */
class ShareBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)

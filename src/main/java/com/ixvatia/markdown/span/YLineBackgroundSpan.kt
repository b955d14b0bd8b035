/*
 * A background color span that also carries a line spacing and a corner radius, defaulting to
 * DensityScale.toPx(2) and toPx(4).
 */
package com.ixvatia.markdown.span

import android.text.style.BackgroundColorSpan
import app.markdown4.DensityScale

class YLineBackgroundSpan(
    private val backgroundColor: Int,
    val lineSpacing: Float = DensityScale.toPx(2).toFloat(),
    val cornerRadius: Float = DensityScale.toPx(4).toFloat()
) :
   BackgroundColorSpan(backgroundColor)

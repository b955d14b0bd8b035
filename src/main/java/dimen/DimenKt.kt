package dimen

import app.ui.resources.DimenUtils

/** This many dp in pixels. */
fun Int.toPx(): Int = DimenUtils.dp(this)

package dimension

import app.ui.resources.DimenUtils

/** This many dp in pixels. */
fun Number.dpToPx(): Int = DimenUtils.dp(this)

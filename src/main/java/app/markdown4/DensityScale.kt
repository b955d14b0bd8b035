package app.markdown4

import android.content.res.Resources

/**
 * dp to px with the system display density (the markdown spans size themselves with it).
 */
object DensityScale {
    val instance: DensityScale get() = this

    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun toPx(value: Int): Int = dp(value)
}

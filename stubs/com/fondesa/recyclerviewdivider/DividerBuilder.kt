// Stand-in for recycler-view-divider's DividerBuilder (com.fondesa.recyclerviewdivider): gathers colour,
// size, insets and which dividers show, and builds the item decoration. The app calls it by the real
// names and by shortened ones: a asSpace, b build, c color, d colorRes, m insetStart, n insets, p
// showFirstDivider, q showLastDivider, t size(size, unit), u size, v sizeProvider, z visibilityProvider.
package com.fondesa.recyclerviewdivider

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class DividerBuilder(private val context: Context) {
    internal var color: Int = 0x1F000000
    internal var sizePx: Int = (context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    internal var asSpace = false
    internal var insetStart = 0
    internal var insetEnd = 0
    internal var showFirst = false
    internal var showLast = false
    internal var showSide = false
    internal var sizeProvider: ((Grid, Divider, Drawable?) -> Int)? = null
    internal var visibilityProvider: ((Grid, Divider) -> Boolean)? = null

    fun color(@ColorInt value: Int) = apply { color = value }
    fun colorRes(@ColorRes value: Int) = apply { color = ContextCompat.getColor(context, value) }
    fun size(value: Int) = apply { sizeProvider = null; sizePx = value }
    fun size(value: Int, unit: Int) = apply {
        sizeProvider = null
        sizePx = TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics).toInt()
    }
    fun asSpace() = apply { asSpace = true }
    fun insets(start: Int, end: Int) = apply { insetStart = start; insetEnd = end }
    fun insetStart(start: Int) = apply { insetStart = start }
    fun showFirstDivider() = apply { showFirst = true }
    fun showLastDivider() = apply { showLast = true }
    fun showSideDividers() = apply { showSide = true }
    fun sizeProvider(provider: (Grid, Divider, Drawable?) -> Int) = apply { sizeProvider = provider }
    fun visibilityProvider(provider: (Grid, Divider) -> Boolean) = apply { visibilityProvider = provider }
    fun build(): BaseDividerItemDecoration = BaseDividerItemDecoration(copy())

    internal fun copy(): DividerBuilder = DividerBuilder(context).also {
        it.color = color; it.sizePx = sizePx; it.asSpace = asSpace; it.insetStart = insetStart
        it.insetEnd = insetEnd; it.showFirst = showFirst; it.showLast = showLast; it.showSide = showSide
        it.sizeProvider = sizeProvider; it.visibilityProvider = visibilityProvider
    }

    fun a() = asSpace()
    fun b() = build()
    fun c(value: Int) = color(value)
    fun d(value: Int) = colorRes(value)
    fun m(start: Int) = insetStart(start)
    fun n(start: Int, end: Int) = insets(start, end)
    fun p() = showFirstDivider()
    fun q() = showLastDivider()
    fun t(value: Int, unit: Int) = size(value, unit)
    fun u(value: Int) = size(value)
    fun v(provider: (Grid, Divider, Drawable?) -> Int) = sizeProvider(provider)
    fun z(provider: (Grid, Divider) -> Boolean) = visibilityProvider(provider)
}

/** context.dividerBuilder(), as the library offers it. */
fun Context.dividerBuilder(): DividerBuilder = DividerBuilder(this)

@file:JvmName("MarkwonThemeExtKt")

package io.noties.markwon.core

import java.util.WeakHashMap

/**
 * What the chat's markdown theme adds to markwon's: the width the content may take and whether it
 * is shown on a tablet (images keep their own width there).
 */
class MarkwonThemeExt(val contentWidth: Float) {
    var isPad: Boolean = false
}

private val builderThemeExts = WeakHashMap<MarkwonTheme.Builder, MarkwonThemeExt>()

@Volatile
private var lastThemeExt: MarkwonThemeExt? = null

/** Sets the theme extension of the theme this builder makes. */
fun MarkwonTheme.Builder.markwonThemeExt(ext: MarkwonThemeExt): MarkwonTheme.Builder {
    builderThemeExts[this] = ext
    lastThemeExt = ext
    return this
}

/**
 * The theme extension last configured (markwon's theme keeps no link to the builder that made
 * it, so the extension of the most recently built chat theme is the one answered).
 */
val MarkwonTheme.markwonThemeExt: MarkwonThemeExt?
    get() = lastThemeExt

/*
 * Markwon plugin that only carries a MarkdownTheme, exposed as theme.
 */
package app.markdown.render

import io.noties.markwon.AbstractMarkwonPlugin

class MarkdownThemePlugin(
    @get:Suppress("unused")
    val theme: MarkdownTheme
) : AbstractMarkwonPlugin()

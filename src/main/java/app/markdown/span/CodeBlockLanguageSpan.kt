/*
 * Code block span that carries the block's language string and leaves drawing to CodeBlockSpan.
 */
package app.markdown.span

import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.CodeBlockSpan

class CodeBlockLanguageSpan(
    val language: String,
    theme: MarkwonTheme,
) : CodeBlockSpan(theme)

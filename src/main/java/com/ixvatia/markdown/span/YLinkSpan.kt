/*
 * A Markwon LinkSpan that also implements LinkClickListener and exposes its resolver, adding no
 * behaviour of its own.
 */
package com.ixvatia.markdown.span

import app.markdown.span.LinkClickListener
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan

class YLinkSpan(
    theme: MarkwonTheme,
    link: String,
    val resolver: LinkResolver
) :
    LinkSpan(theme, link, resolver), LinkClickListener {

}

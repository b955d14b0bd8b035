package app.markdown.span

import android.view.View
import io.noties.markwon.LinkResolver

/**
 * A link resolver that also gets the tapped text and the span that was tapped. A plain resolve
 * (from markwon's own link spans) passes no text and no span.
 */
abstract class LinkClickHandler : LinkResolver {

    abstract fun onLinkClick(view: View, link: String, text: String, listener: LinkClickListener? = null)

    override fun resolve(view: View, link: String) {
        onLinkClick(view, link, "", null)
    }
}

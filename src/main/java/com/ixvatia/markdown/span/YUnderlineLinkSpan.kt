/*
 * A Markwon link span whose click hands both the link and the text it covers to the resolver when
 * that resolver is a LinkClickHandler. Any other resolver gets a plain resolve call instead.
 * LinkUnderlineRenderer looks up spans of this type to draw their underlines.
 */
package com.ixvatia.markdown.span

import android.text.Spanned
import android.view.View
import android.widget.TextView
import app.markdown.span.LinkClickHandler
import app.markdown.span.LinkClickListener
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan

open class YUnderlineLinkSpan(
    theme: MarkwonTheme,
    link: String,
    val resolver: LinkResolver
) :
    LinkSpan(theme, link, resolver), LinkClickListener {

    override fun onClick(widget: View) {
        // Content is the text this span covers, or empty when the widget is not a TextView.
        val content =
            (widget as? TextView)?.let { val spanned = it.text as Spanned; spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)).toString()  }?: ""
        if(resolver is LinkClickHandler){
            resolver.onLinkClick(widget, link, content)
        }  else {
            resolver.resolve(widget, link)
        }
    }

}

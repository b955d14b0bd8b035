/*
 * Span factory for list items. Bullets get a theme whose block margin is cut to four fifths;
 * ordered items get an unchanged copy of the theme and a number marker.
 */
package app.markdown.span

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.OrderedListItemSpan

object ListItemSpanFactory : SpanFactory {
    override fun getSpans(
        configuration: MarkwonConfiguration,
        props: RenderProps,
    ): Any? {
        val originalTheme = configuration.theme()
        val margin = originalTheme.blockMargin
        return if (CoreProps.ListItemType.BULLET == CoreProps.LIST_ITEM_TYPE.require(props)) {
            // Integer arithmetic: a margin of 26 becomes 104 / 5 = 20.
            val theme = MarkwonTheme.builder(originalTheme)
                .blockMargin(margin * 4 / 5)
                .build()
            BulletListItemSpan(
                theme,
                CoreProps.BULLET_LIST_ITEM_LEVEL.require(props) as Int
            )
        } else {
            val theme = MarkwonTheme.builder(originalTheme).build()
            OrderedListItemSpan(
                theme,
                "${CoreProps.ORDERED_LIST_ITEM_NUMBER.require(props)}.\u00A0"
            )
        }
    }
}

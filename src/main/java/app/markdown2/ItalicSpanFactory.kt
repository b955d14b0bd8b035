/*
 * Hands Markwon a new FakeItalicSpan on every call, ignoring configuration and render props.
 */
package app.markdown2

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory

class ItalicSpanFactory : SpanFactory {

    override fun getSpans(
        configuration: MarkwonConfiguration,
        props: RenderProps
    ): Any {
        return FakeItalicSpan()
    }
}

package htmltag

import android.text.style.ForegroundColorSpan
import com.ixvatia.utils.ColorParser
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.tag.SimpleTagHandler

/**
 * Html the answers and cards may carry beside markwon-html's own tags: `<font color="...">`
 * colours its text.
 */
class HtmlTagHandler : SimpleTagHandler() {

    override fun getSpans(configuration: MarkwonConfiguration, renderProps: RenderProps, tag: HtmlTag): Any? {
        val color = ColorParser.parse(tag.attributes()["color"]) ?: return null
        return ForegroundColorSpan(color)
    }

    override fun supportedTags(): Collection<String> = listOf("font")
}

package app.markdown.search

import com.ixvatia.sse.data.OnlineSearchObj
import org.commonmark.node.CustomBlock

/**
 * The web search block an answer shows above its text: the search's stages ([searchObj]) as the
 * stream reported them. [isTop] marks a block that sits right above a thinking block.
 */
class OnlineSearchNode(val searchObj: OnlineSearchObj? = null) : CustomBlock() {
    var isTop: Boolean = false
    val title: String? = null
    val url: String? = null
    val index: Int? = null
    val data: Any? get() = searchObj
    private var text: String? = null

    fun getLiteral(): String? = text

    fun setLiteral(literal: String?) {
        text = literal
    }

    override fun toStringAttributes(): String = "top=$isTop;literal=$text"
}

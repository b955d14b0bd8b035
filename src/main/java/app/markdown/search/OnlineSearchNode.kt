package app.markdown.search

import com.ixvatia.sse.data.OnlineSearchObj
import markdown.FencedBlockNode

/**
 * The web search block an answer shows above its text, a block of its own row: the search's stages
 * ([searchObj]) as the stream reported them. [isTop] marks a block that sits right above a thinking
 * block.
 */
class OnlineSearchNode(val searchObj: OnlineSearchObj? = null) : FencedBlockNode() {
    var isTop: Boolean = false
    val title: String? = null
    val url: String? = null
    val index: Int? = null
    val data: Any? get() = searchObj

    override fun toStringAttributes(): String = "top=$isTop;${super.toStringAttributes()}"
}

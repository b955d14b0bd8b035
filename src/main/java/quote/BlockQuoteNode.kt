package quote

import markdown.FencedBlockNode

/**
 * Holds the bot block of an answer (a ``` ys_bot fence); content is its body.
 */
class BlockQuoteNode : FencedBlockNode() {
    val content: String? get() = literal
}

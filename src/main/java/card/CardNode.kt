package card

import markdown.FencedBlockNode

/**
 * Holds the card block of an answer (a ``` ys_card fence); content is its body.
 */
class CardNode : FencedBlockNode() {
    val content: String? get() = literal
}

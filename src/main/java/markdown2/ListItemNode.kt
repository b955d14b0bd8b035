package markdown2

import markdown.FencedBlockNode

/**
 * Holds a ``` ys_ block this app version does not support; content is its body.
 */
class ListItemNode : FencedBlockNode() {
    val content: String? get() = literal
}

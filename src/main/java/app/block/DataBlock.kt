/*
 * A fenced markdown block node that can carry a parsed id and title, which it includes in its
 * debug attribute string.
 */
package app.block

import markdown.FencedBlockNode

class DataBlock : FencedBlockNode() {
    data class Data(val id: String?, val title: String?)

    var data: Data? = null

    override fun toStringAttributes(): String {
        return "data=$data;${super.toStringAttributes()}"
    }
}
